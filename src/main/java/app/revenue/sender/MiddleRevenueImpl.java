/*
 * Adapts IRevenue to the app-facing IMiddleRevenue. getMiddlePayService returns a new inner
 * MiddlePayService on every call, and each one uses this object's config and revenue. Payment
 * builds a ChargeCurrencyReqParams from config and the caller's params and hands it to the SDK's
 * pay service. Failed-purchase reporting reads all locally cached purchase statuses and keeps this
 * user's paid-but-unreported ones. reportAgain then reports each one, sorts the outcomes into
 * reported and not-reported lists, and answers once, when every report has an outcome.
 */
package app.revenue.sender;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.yy.mobile.framework.revenuesdk.IRevenue;
import com.yy.mobile.framework.revenuesdk.baseapi.IResult;
import com.yy.mobile.framework.revenuesdk.baseapi.PayCallBackBean;
import com.yy.mobile.framework.revenuesdk.baseapi.PurchaseStatus;
import com.yy.mobile.framework.revenuesdk.payapi.PayType;
import com.yy.mobile.framework.revenuesdk.payapi.PurchaseStatusImpl;
import com.yy.mobile.framework.revenuesdk.payapi.bean.PurchaseInfo;
import com.yy.mobile.framework.revenuesdk.payapi.bean.PurchaseStatusInfo;
import com.yy.mobile.framework.revenuesdk.payapi.request.ChargeCurrencyReqParams;
import com.yy.mobile.framework.revenuesdk.payapi.request.ReportPurchaseReqParams;

import java.util.ArrayList;
import java.util.List;

import app.config.RevenueRequest;
import app.pay.params.MutablePayParams;
import kotlin.Pair;
import tv.athena.revenue.api.IMiddleRevenue;
import tv.athena.revenue.api.pay.IMiddlePayService;

/** The app-facing layer over the revenue SDK that RevenueService was configured with. */
public class MiddleRevenueImpl implements IMiddleRevenue {
    /**
     * One Gson instance shared by all calls; it serializes the extras for setExpand.
     */
    private static final Gson GSON = new Gson();
    private final RevenueRequest config;
    private final IRevenue revenue;

    public MiddleRevenueImpl(RevenueRequest config, IRevenue revenue) {
        this.config = config;
        this.revenue = revenue;
    }

    @Override
    public IMiddlePayService getMiddlePayService() {
        return new MiddlePayService();
    }

    private final class MiddlePayService implements IMiddlePayService {
        @Override
        public void payWithProductInfo(MutablePayParams params) {
            ChargeCurrencyReqParams charge = new ChargeCurrencyReqParams();
            charge.setAppId(config.getAppId());
            charge.setUid(params.getUid());
            charge.setToken(params.getToken());
            charge.setTokenCallback(params.getTokenCallback());
            charge.setUsedChannel(params.getUsedChannel());
            charge.setCurrencyType(params.getCurrencyType());
            charge.setClientVersion(config.getClientVersion());
            // NORMAL_CHARGE maps to 0 and every other subscribe type to 1.
            charge.setSubscriptionType(params.getSubscribeType() == SubscriptType.NORMAL_CHARGE ? 0 : 1);
            // The extras go to the SDK as a single JSON string.
            charge.setExpand(GSON.toJson(params.getExtras()));
            charge.setProductId(params.getInfo().productId);
            charge.setCid(params.getInfo().cid);
            charge.setSrcAmount(params.getInfo().srcAmount);
            revenue.getAppPayService().payWithProductInfo(params.getActivity(), charge, params.getInfo(), params.getPayType(),
                    params.getCallback());
        }

        @Override
        public void hasHangSubscribeJobs(Activity activity, PayType payType, IResult<List<PurchaseInfo>> result) {
            revenue.getAppPayService().hasHangSubscribeJobs(activity, payType, result);
        }

        @Override
        public void doReportAllFailedPurchaseByLocalCache(Context context, ReportPurchaseReqParams params, PayType payType,
                                                          IResult<Pair<List<PurchaseStatusInfo>, List<PurchaseStatusInfo>>> result) {
            PurchaseStatusImpl.readAllPurchaseStatus(context, new IResult<List<PurchaseStatusInfo>>() {
                @Override
                public void onSuccess(List<PurchaseStatusInfo> all, PayCallBackBean bean) {
                    List<PurchaseStatusInfo> failed = new ArrayList<>();
                    for (PurchaseStatusInfo info : all) {
                        // Keeps only the given uid's entries that have purchase data and are
                        // either paid but never reported (PAY_SUCCESS) or reported and failed
                        // (REPORT_FAIL).
                        if (info.uid == params.getUid() && info.purchaseData != null
                                && (info.status == PurchaseStatus.PAY_SUCCESS.getCode() || info.status == PurchaseStatus.REPORT_FAIL.getCode())) {
                            failed.add(info);
                        }
                    }
                    reportAgain(context, params, payType, failed, result);
                }

                @Override
                public void onFail(int code, String failReason, PayCallBackBean bean) {
                    // A failed read of the cache is passed on unchanged; with no result callback
                    // it is dropped.
                    if (result != null) {
                        result.onFail(code, failReason, bean);
                    }
                }
            });
        }
    }

    /** Reports each purchase once more, and answers when the last report has its outcome. */
    private void reportAgain(Context context, ReportPurchaseReqParams params, PayType payType, List<PurchaseStatusInfo> failed,
                             IResult<Pair<List<PurchaseStatusInfo>, List<PurchaseStatusInfo>>> result) {
        List<PurchaseStatusInfo> reported = new ArrayList<>();
        List<PurchaseStatusInfo> notReported = new ArrayList<>();
        // With nothing to report no callback would ever fire, so the empty pair is answered here
        // at once. The loop below then does nothing.
        if (failed.isEmpty() && result != null) {
            result.onSuccess(new Pair<>(reported, notReported), null);
        }
        for (PurchaseStatusInfo info : failed) {
            ReportPurchaseReqParams report = new ReportPurchaseReqParams();
            report.setAppId(config.getAppId());
            // uid, product, order, channel and currency come from the cached purchase, while app
            // id, client version, pay type and token callback come from config and the caller.
            report.setUid(info.uid);
            report.setProductid(info.productId);
            report.setOrderId(info.orderId);
            report.setUsedChannel(info.usedChannel);
            report.setCurrencyType(info.currenttype);
            report.setClientVersion(config.getClientVersion());
            report.setPayType(payType);
            report.setTokenCallback(params.getTokenCallback());
            revenue.getAppPayService().doHangJobByLocalCache(context, report, new IResult<String>() {
                @Override
                public void onSuccess(String message, PayCallBackBean bean) {
                    // the first answer only tells that the report has started
                    if (bean == null || bean.getPurchaseStatus() != PurchaseStatus.REPORT_START) {
                        done(reported, info);
                    }
                }

                @Override
                public void onFail(int code, String failReason, PayCallBackBean bean) {
                    done(notReported, info);
                }

                // Every callback shares the same reported and notReported lists, so the total
                // counts all purchases. With three failed purchases, the third outcome makes the
                // sum 3 and the single answer goes out, holding both lists.
                private void done(List<PurchaseStatusInfo> list, PurchaseStatusInfo item) {
                    list.add(item);
                    if (reported.size() + notReported.size() == failed.size() && result != null) {
                        result.onSuccess(new Pair<>(reported, notReported), null);
                    }
                }
            });
        }
    }
}
