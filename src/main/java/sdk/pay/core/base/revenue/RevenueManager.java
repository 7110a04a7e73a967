/*
 * createRevenue runs these steps in order: it builds both services from one options object,
 * registers them with RevenueDataParser, records the options in RevenueContextProvider, starts the
 * risk SDK, and stores the pair in REVENUES. getRevenue and getAllRevenue later read that map. The
 * risk SDK's reports and logs are routed back into the revenue reporter and RevenueLog, so both
 * SDKs share one reporting and logging path.
 */
package sdk.pay.core.base.revenue;

import android.content.Context;

import com.platform.riskcontrol.sdk.core.IRisk;
import com.platform.riskcontrol.sdk.core.RiskImpl;
import com.platform.riskcontrol.sdk.core.common.IRLogDelegate;
import com.platform.riskcontrol.sdk.core.report.IRiskBaseReporter;
import com.yy.mobile.framework.revenuesdk.IRevenue;
import com.yy.mobile.framework.revenuesdk.baseapi.data.RevenueDataParser;
import com.yy.mobile.framework.revenuesdk.baseapi.reporter.IReporter;
import com.yy.mobile.framework.revenuesdk.gift.GiftServiceImpl;
import com.yy.mobile.framework.revenuesdk.gift.IGiftService;
import com.yy.mobile.framework.revenuesdk.payapi.IAppPayService;
import com.yy.mobile.framework.revenuesdk.payservice.AppPayServiceImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import revenue.sdk.internal.framework.core.base.log.RevenueLog;
import risk.control.sdk.core.internal.RiskConfig;

/**
 * Creates the revenue SDK of each app id: its pay and gift services over the options' data
 * sender, registered to receive what the backend sends to that app id. It also starts the risk SDK
 * once for the app's context; the pay service asks it to verify the user when an order needs it.
 */
public final class RevenueManager {
    /**
     * Keyed by app id; a second createRevenue for the same id replaces the stored Revenue.
     */
    private static final Map<Integer, IRevenue> REVENUES = new ConcurrentHashMap<>();

    private RevenueManager() {
    }

    public static void setLogDelegate(com.yy.mobile.framework.revenuesdk.baseapi.log.IRLogDelegate delegate) {
        RevenueLog.setLogDelegate(delegate);
    }

    public static IRevenue createRevenue(int appId, RevenueOptions options) {
        // A null SDK config leaves the client version "" and the reporter null; the risk adapter
        // below copes with a null reporter.
        String clientVer = options.getSdkConfig() == null ? "" : options.getSdkConfig().getAppVersion();
        IReporter reporter = options.getSdkConfig() == null ? null : options.getSdkConfig().getReporter();
        AppPayServiceImpl pay = new AppPayServiceImpl(appId, options.getUsedChannel(), options.getCountryCode(), clientVer,
                options.getServiceName(), options.getFuncName(), false, true, options.getDataSender(), reporter);
        GiftServiceImpl gift = new GiftServiceImpl(appId, options.getUsedChannel(), options.getCountryCode(), clientVer,
                options.getServiceName(), options.getFuncName(), false, false, options.getDataSender(),
                options.getAppContext(), reporter);
        RevenueDataParser.INSTANCE.register(appId, pay, gift);
        RevenueContextProvider.put(appId, options);
        // This runs for every app id, but startRisk initialises the risk SDK again only when the
        // context object differs from the one it already holds.
        startRisk(options.getAppContext(), reporter, options.getAppKey());
        Revenue revenue = new Revenue(pay, gift);
        REVENUES.put(appId, revenue);
        return revenue;
    }

    public static IRevenue getRevenue(int appId) {
        return REVENUES.get(appId);
    }

    public static List<IRevenue> getAllRevenue() {
        // A snapshot copy: later createRevenue calls do not change a list already returned.
        return new ArrayList<>(REVENUES.values());
    }

    /**
     * It is synchronized so that two createRevenue calls on different threads cannot both pass the
     * check and initialise the risk SDK twice.
     */
    private static synchronized void startRisk(Context context, IReporter reporter, String appKey) {
        IRisk risk = RiskImpl.getInstance();
        // Skips when there is no context, or when the risk SDK already runs with this same context
        // object (compared with ==). The first call with context C initialises, a second call with
        // C returns here, and a call with another context D initialises again with D.
        if (context == null || risk.getRiskConfig() != null && risk.getRiskConfig().getContext() == context) {
            return;
        }
        risk.init(new RiskConfig(context, new IRiskBaseReporter() {
            @Override
            public String getHidoDeviceId(Context context) {
                // Without a reporter, the device id is "" and the three report calls below are
                // dropped.
                return reporter == null ? "" : reporter.getHidoDeviceId(context);
            }

            @Override
            public void reportStatisticContent(String act, Map<String, String> properties) {
                if (reporter != null) {
                    reporter.reportStatisticContent(act, properties);
                }
            }

            @Override
            public void reportCount(int scode, String uri, String countName, long count) {
                if (reporter != null) {
                    reporter.reportCount(scode, uri, countName, count);
                }
            }

            @Override
            public void reportReturnCode(int scode, String uri, long timeConsumption, String code) {
                if (reporter != null) {
                    reporter.reportReturnCode(scode, uri, timeConsumption, code);
                }
            }
        }, new IRLogDelegate() {
            @Override
            public void debug(String tag, String message) {
                // Risk SDK log lines go to RevenueLog, whose delegate setLogDelegate sets, so one
                // delegate receives the output of both SDKs.
                RevenueLog.debug(tag, message);
            }

            @Override
            public void warn(String tag, String message) {
                RevenueLog.warn(tag, message);
            }

            @Override
            public void error(String tag, String message) {
                RevenueLog.error(tag, message);
            }
        }, appKey));
    }

    /** The pay and gift services of one app id. */
    private static final class Revenue implements IRevenue {
        private final AppPayServiceImpl pay;
        private final GiftServiceImpl gift;

        Revenue(AppPayServiceImpl pay, GiftServiceImpl gift) {
            this.pay = pay;
            this.gift = gift;
        }

        @Override
        public IAppPayService getAppPayService() {
            return pay;
        }

        @Override
        public IGiftService getGiftService() {
            return gift;
        }

        @Override
        public void updateConfig(RevenueOptions options) {
            // Only the data sender is replaced, in both services. The channel, country code and
            // names they were built with stay as they were, and RevenueContextProvider is not
            // touched.
            pay.revenueService.setDataSender(options.getDataSender());
            gift.iDataSender = options.getDataSender();
        }
    }
}
