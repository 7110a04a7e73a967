/*
 * Sets up revenue SDK instances per app id through RevenueManager and routes server push events
 * into the SDK parser. The static serviceName and funcName are shared by every instance: they go
 * into each RevenueDataSender and also decide which incoming events pass. Unicast and broadcast
 * wrappers reach serviceUnicast and serviceBroadcast, where they are checked against the sender
 * filter list and, for broadcasts, the confirmed group ids. Events that pass are copied into SDK
 * data objects for RevenueDataParser. Failed subscribe or unsubscribe calls are retried after
 * three seconds on the SDK thread pool scheduler.
 */
package tv.athena.revenue.hide;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import sdk.pay.core.base.revenue.RevenueContextProvider;
import sdk.pay.core.base.revenue.RevenueManager;
import sdk.pay.core.base.revenue.RevenueOptions;
import revenue.sdk.internal.framework.core.base.log.RevenueLog;
import sdk.pay.core.base.revenue.data.model.RevenueBroadcastData;
import sdk.pay.core.base.revenue.data.model.RevenueUnicastData;
import app.service.wrapper.GroupTypeWrapper;
import app.service.wrapper.ServiceFailResultWrapper;
import app.service.wrapper.event.ServiceBroadcastEventWrapper;
import app.service.wrapper.event.ServiceUnicastEventWrapper;

import com.yy.mobile.framework.revenuesdk.IRevenue;
import com.yy.mobile.framework.revenuesdk.baseapi.ProtocolType;
import com.yy.mobile.framework.revenuesdk.baseapi.data.RevenueDataParser;
import com.yy.mobile.framework.revenuesdk.baseapi.utils.ThreadPool;
import com.yy.mobile.framework.revenuesdk.gift.IGiftService;
import com.yy.mobile.framework.revenuesdk.payapi.IAppPayService;
import com.yy.mobile.framework.revenuesdk.serviceapi.ISubscribeGroupTypeCallbackWrapper;
import com.yy.mobile.framework.revenuesdk.serviceapi.ServiceCore;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import app.annotation.AutoRegister;
import lib.app.annotation.MessageHandler;
import app.sly.SlyBridgeFacade;
import app.empty.log.core.Logger;
import app.config.RevenueRequest;
import app.config.SdkConfig;
import app.revenue.sender.GiftEventDispatcher;
import app.revenue.sender.MiddleRevenueImpl;
import app.revenue.sender.PayListeners;
import app.revenue.sender.RevenueDataSender;
import app.revenue.sender.RevenueLogDelegate;
import app.empty.util.AppContext;

import tv.athena.revenue.api.IHttpDataSender;
import tv.athena.revenue.api.IMiddleRevenue;
import tv.athena.revenue.api.IRevenueService;
import tv.athena.util.FP;

@AutoRegister
public class RevenueService implements IRevenueService {
    /**
     * Sender name an event must carry unless its sender is in filterServices. It is replaced by
     * initService, switchToService or a non-empty server name in initRevenue(RevenueRequest), and
     * being static the change affects every instance.
     */
    public static String serviceName = "turnover";
    /**
     * Function name every accepted event must carry, including events from filtered senders; it is
     * overwritten the same way as serviceName.
     */
    public static String funcName = "im";
    /**
     * Extra sender names accepted in place of serviceName; addFilterService keeps null, empty and
     * duplicate entries out.
     */
    public List<String> filterServices = new ArrayList<>();
    /**
     * Set only by initRevenue(RevenueRequest), and getMiddleRevenue returns null while it is still
     * null.
     */
    public RevenueRequest middleConfig;
    /**
     * Group ids whose subscribe call succeeded; serviceBroadcast drops any broadcast whose id is
     * not listed. Entries are keyed by group id alone, so two group types that share an id share
     * one entry.
     */
    public ArrayList<Long> subscribedGroupIds = new ArrayList<>();
    /**
     * Guards the one-time install of the SDK log delegate in initRevenue.
     */
    public volatile boolean initialized = false;
    /**
     * Set once ServiceCore is initialised and this object is registered with the bridge; nothing
     * here clears it, so later SERVICE switches skip both steps.
     */
    public volatile boolean serviceProtocolSet = false;

    /**
     * Each task is created on first use by its schedule method and then reused for every later
     * retry of that kind.
     */
    public RetryTask unsubscribeTask;
    public RetryTask subscribeTask;


    @Override
    public void addFilterService(String host) {
        // Null and empty hosts are ignored, and a host already listed is not added again, so one
        // removeFilterService call clears it.
        if (host == null || host.isEmpty()) return;
        if (containsFilterService(host)) return;
        filterServices.add(host);
    }


    public final void addSubscribedGroup(long groupId) {
        // Skipping duplicates means a repeated successful subscribe leaves one entry, which
        // removeSubscribedGroup can clear with a single remove.
        if (!subscribedGroupIds.contains(groupId)) {
            subscribedGroupIds.add(groupId);
        }
    }

    public final boolean containsFilterService(String host) {
        // Linear scan with equals; a null host never matches because addFilterService keeps null
        // out of the list.
        for (String s : filterServices) {
            if (s.equals(host)) {
                return true;
            }
        }
        return false;
    }

    public final void scheduleSubscribeRetry(long groupType, long groupId) {
        // Built on first use and kept for the object's lifetime; its run re-issues
        // subscribeBroadcast unless cancelled is set.
        if (subscribeTask == null) {
            subscribeTask = new RetryTask(groupType) {
                @Override
                public void run() {
                    if (cancelled.get()) {
                        return;
                    }
                    RevenueLog.warn("RevenueService", "begin retry subscribe groupType = %d, groupId = %d", groupType, groupId);
                    subscribeBroadcast(groupType, groupId);
                }
            };
        }

        // A retry for this group is already pending
        if (subscribeTask.getGroupId() == groupId) {
            return;
        }

        // The stored id is what the next call compares against: failures for groups 5 then 7
        // schedule two runs, while another failure for 7 while the id is still 7 schedules none.
        subscribeTask.setGroupId(groupId);
        scheduleRetry(subscribeTask);
    }

    public final void ensureServiceProtocol(ProtocolType protocolType) {
        // Only the SERVICE protocol needs ServiceCore and bridge events; the flag makes this setup
        // run once, and a call with HTTP changes nothing.
        if (protocolType == ProtocolType.SERVICE && !serviceProtocolSet) {
            serviceProtocolSet = true;
            ServiceCore.init();
            // Registers this object with the bridge so the message handlers below can receive
            // service events.
            SlyBridgeFacade.Companion.registerObserver(this);
        }
    }

    @Override
    public List<IRevenue> getAllRevenue() {
        return RevenueManager.getAllRevenue();
    }

    @Override
    public IMiddleRevenue getMiddleRevenue() {
        // middleConfig exists only after initRevenue(RevenueRequest); before that, callers get
        // null and a warning is logged.
        if (middleConfig == null) {
            Logger.warn("RevenueService", "getMiddleRevenue fail,not yet config");
            return null;
        }
        // Builds a new wrapper on each call, pairing the stored request with the revenue instance
        // registered for its app id.
        return new MiddleRevenueImpl(middleConfig, getRevenue(middleConfig.getAppId()));
    }

    public final void scheduleRetry(RetryTask task) {
        // One-shot delay of three seconds on the SDK thread pool's scheduler.
        ThreadPool.getDefault().getScheduler().schedule(task, 3, TimeUnit.SECONDS);
    }

    @Override
    public void removeFilterService(String host) {
        // Mirrors addFilterService: null or empty hosts are ignored, and the contains check turns
        // a host that is not listed into a no-op.
        if (host == null || host.isEmpty()) return;
        if (containsFilterService(host)) {
            filterServices.remove(host);
        }
    }

    /**
     * Delayed retry of a subscribe or unsubscribe call for one group.
     */
    public abstract class RetryTask implements Runnable {
        /**
         * Checked at the start of run; when true, the retry does nothing.
         */
        public volatile AtomicBoolean cancelled = new AtomicBoolean(false);
        /**
         * Id of the group the task was last scheduled for; the schedule methods compare against it
         * to avoid queuing the same group twice.
         */
        public long groupId;

        public RetryTask(long groupType) {
        }

        public final long getGroupId() {
            return groupId;
        }

        public final void setGroupId(long groupId) {
            this.groupId = groupId;
        }


    }

    /**
     * Copies the wrapper's payload, id, sender and name into a RevenueBroadcastData and hands it
     * to the SDK parser; it is reached only after serviceBroadcast has checked the group and
     * sender.
     */
    public final void dispatchBroadcast(ServiceBroadcastEventWrapper event) {
        Logger.info("RevenueService", "on serviceBroadcast: uid = %d, groupType = %d, groupID = %d", event.getUid(), event.getGroupType(), event.getId());
        RevenueBroadcastData data = new RevenueBroadcastData();
        data.datas = event.getData();
        data.timestamp = event.getUid();
        data.id = event.getId();
        data.createTime = event.getGroupType();
        data.sender = event.getSender();
        data.name = event.getName();
        RevenueDataParser.INSTANCE.parserRevenueBroadcastData(data);
    }

    /**
     * Unicast counterpart of dispatchBroadcast: the same copy without the group fields, reached
     * only through the sender check in serviceUnicast.
     */
    public final void dispatchUnicast(ServiceUnicastEventWrapper event) {
        Logger.info("RevenueService", "on serviceUnicast: uid = %d", event.getId());
        RevenueUnicastData data = new RevenueUnicastData();
        data.datas = event.getData();
        data.id = event.getId();
        data.sender = event.getSender();
        data.name = event.getName();
        RevenueDataParser.INSTANCE.parserRevenueUnicastData(data);
    }


    @MessageHandler
    public void serviceBroadcast(ServiceBroadcastEventWrapper broadcastEvent) {
        // Drops broadcasts for groups whose subscribe has not succeeded or that have been
        // unsubscribed, before any name check runs.
        if (!subscribedGroupIds.contains(broadcastEvent.getId())) {
            return;
        }
        String sender = broadcastEvent.getSender();
        String name = broadcastEvent.getName();

        // Filtered services only need a matching function name
        if (containsFilterService(sender)) {
            if (funcName.equals(name)) {
                dispatchBroadcast(broadcastEvent);
            }
        } else {
            // Any other sender must match both names. With the defaults, sender "turnover" with
            // name "im" passes, while "turnover" with any other name, or an unknown sender, is
            // dropped.
            if (serviceName.equals(sender)) {
                if (funcName.equals(name)) {
                    dispatchBroadcast(broadcastEvent);
                }
            }
        }
    }


    @MessageHandler
    public void serviceUnicast(ServiceUnicastEventWrapper unicastEvent) {
        // Unicasts carry no group check, so only the sender and function name decide, by the same
        // rule as serviceBroadcast.
        String sender = unicastEvent.getSender();
        String name = unicastEvent.getName();
        if (containsFilterService(sender)) {
            if (funcName.equals(name)) {
                dispatchUnicast(unicastEvent);
            }
        } else {
            if (serviceName.equals(sender)) {
                if (funcName.equals(name)) {
                    dispatchUnicast(unicastEvent);
                }
            }
        }
    }

    public final void removeSubscribedGroup(long groupId) {
        // The long is boxed, so List.remove(Object) removes the value rather than an index; the
        // contains check turns an unknown id into a no-op.
        if (subscribedGroupIds.contains(groupId)) {
            subscribedGroupIds.remove(groupId);
        }
    }

    public final void scheduleUnsubscribeRetry(long groupType, long groupId) {
        // Same pattern as scheduleSubscribeRetry, with unSubscribeBroadcast as the retried call
        // and a separate task and stored id.
        if (unsubscribeTask == null) {
            unsubscribeTask = new RetryTask(groupType) {
                @Override
                public void run() {
                    if (cancelled.get()) {
                        return;
                    }
                    RevenueLog.warn("RevenueService", "begin retry unsubscribe groupType = %d, groupId = %d", groupType, groupId);
                    unSubscribeBroadcast(groupType, groupId);
                }
            };
        }
        if (unsubscribeTask.getGroupId() == groupId) {
            return;
        }
        unsubscribeTask.setGroupId(groupId);
        scheduleRetry(unsubscribeTask);
    }

    @Override
    public IRevenue getRevenue(int currentAppId) {
        return RevenueManager.getRevenue(currentAppId);
    }

    @Override
    public IRevenue initRevenue(int appId, String appKey, long uid, int usedChannel, String qingxinChannel, int currencyType, String countryCode, String channel, String locale,
                                String sdkVersion, String deviceId, boolean isEncrypted, boolean isNeedCacheData, IHttpDataSender dataSender, ProtocolType protocolType, int timeoutOfSeconds, SdkConfig sdkConfig) {
        // The log delegate is installed on the first call only; instances created later for other
        // app ids share it.
        if (!initialized) {
            initialized = true;
            RevenueManager.setLogDelegate(new RevenueLogDelegate());
        }
        // Runs before the SDK instance is created, so for SERVICE the ServiceCore setup and bridge
        // registration are already done by then.
        ensureServiceProtocol(protocolType);
        Logger.info("RevenueService", "initRevenue: appId = %d, uid = %d, usedChannel = %d, currencyType = %d, countryCode = %s", appId, uid, usedChannel, currencyType, countryCode);
        RevenueOptions.RevenueOptionsBuilder builder = RevenueOptions.RevenueOptionsBuilder.newBuilder();
        builder.setUid(uid);
        builder.setUsedChannel(usedChannel);
        builder.setCurrencyType(currencyType);
        builder.setCountryCode(countryCode);
        builder.setChannel(channel);
        // The data sender receives the static serviceName and funcName as they are now, so a name
        // change must happen before this call to reach this instance.
        builder.setDataSender(new RevenueDataSender(qingxinChannel, appKey, countryCode, channel, locale, sdkVersion,
                serviceName, funcName, deviceId, timeoutOfSeconds, protocolType, dataSender));
        builder.setAppContext(AppContext.getContext());
        builder.setQingxinChannel(qingxinChannel);
        builder.setServiceName(serviceName);
        builder.setFuncName(funcName);
        builder.setEncrypted(isEncrypted);
        builder.setNeedCacheData(isNeedCacheData);
        builder.setLocale(locale);
        builder.setSdkVersion(sdkVersion);
        builder.setSdkConfig(sdkConfig);
        builder.setTimeout(timeoutOfSeconds);
        builder.setProtocolType(protocolType);
        builder.setDeviceId(deviceId);
        builder.setAppKey(appKey);
        // The result may be null; the listener wiring below is then skipped and null is returned
        // to the caller.
        IRevenue revenue = RevenueManager.createRevenue(appId, builder.build());
        if (revenue != null) {
            IGiftService giftService = revenue.getGiftService();
            if (giftService != null) {
                // Both listeners are shared single objects, so gift and pay events from every
                // created instance reach the same dispatchers.
                giftService.addGiftEventCallback(GiftEventDispatcher.getInstance());
            }
            IAppPayService appPayService = revenue.getAppPayService();
            if (appPayService != null) {
                appPayService.addPayListener(PayListeners.INSTANCE);
            }
        }
        return revenue;
    }

    @Override
    public void initService(String serviceName, String funcName, String hdid) {
        Logger.info("RevenueService", "initService: serviceName = %s, funcName = %s, hdid = %s", serviceName, funcName, hdid);
        // A name that FP.empty reports as empty leaves the current static value in place, so each
        // name can be changed on its own.
        if (!FP.empty(serviceName)) {
            RevenueService.serviceName = serviceName;
        }

        if (!FP.empty(funcName)) {
            RevenueService.funcName = funcName;
        }
    }

    @Override
    public void subscribeBroadcast(long groupType, long groupId) {
        // ServiceCore takes a list, so the single group is wrapped in a one-item list.
        GroupTypeWrapper itemInfo = new GroupTypeWrapper(groupType, groupId);
        ArrayList<GroupTypeWrapper> list = new ArrayList<GroupTypeWrapper>();
        list.add(itemInfo);
        ServiceCore.subscribeGroupType(list, new ISubscribeGroupTypeCallbackWrapper() {
            @Override
            public void onSuccess(String context, int resultCode) {
                Logger.warn("RevenueService", "subscribeBroadcast success,context:" + context + ",resultCode:" + resultCode + ",groupType:" + groupType + ",groupID:" + groupId);
                // The id becomes eligible for broadcasts only after the server confirms, so events
                // that arrive before success are dropped.
                addSubscribedGroup(groupId);
            }

            @Override
            public void onFail(ServiceFailResultWrapper resultWrapper, Exception e) {
                Logger.warn("RevenueService", "subscribeBroadcast fail. groupType:" + groupType + ",groupID:" + groupId + "resultCode:" + resultWrapper.getErrorCode());
                // A failure schedules a delayed retry instead of recording the group.
                scheduleSubscribeRetry(groupType, groupId);
            }
        });
    }

    @Override
    public void unSubscribeBroadcast(long groupType, long groupId) {
        // Removes the id locally before the server call, so broadcasts for it stop at once even if
        // the unsubscribe fails and is retried.
        removeSubscribedGroup(groupId);
        GroupTypeWrapper itemInfo = new GroupTypeWrapper(groupType, groupId);
        ArrayList<GroupTypeWrapper> list = new ArrayList<GroupTypeWrapper>();
        list.add(itemInfo);
        ServiceCore.unSubscribeGroupType(list, new ISubscribeGroupTypeCallbackWrapper() {

            @Override
            public void onSuccess(String context, int resultCode) {
                Logger.warn("RevenueService", "unSubscribeBroadcast success,context:" + context + ",resultCode:" + resultCode + ",groupType:" + groupType + ",groupID:" + groupId);
            }

            @Override
            public void onFail(ServiceFailResultWrapper resultWrapper, Exception e) {
                Logger.warn("RevenueService", "unSubscribeBroadcast fail. groupType:" + groupType + ",groupID:" + groupId + "resultCode:" + resultWrapper.getErrorCode());
                scheduleUnsubscribeRetry(groupType, groupId);
            }
        });
    }

    @Override
    public void switchToHttp(int appId, @NonNull String httpUrl, @Nullable IHttpDataSender dataSender) {
        Logger.warn("RevenueService", "switchToHttp url: " + httpUrl + ", appid: " + appId);
        // Nothing happens for an app id that has no stored options.
        RevenueOptions options = RevenueContextProvider.getOptions(appId);
        if (options != null) {
            options.setProtocolType(ProtocolType.HTTP);
            options.setHttpUrl(httpUrl);
            // A new data sender replaces the old one, built from the stored options plus the given
            // url and optional HTTP sender.
            options.setDataSender(new RevenueDataSender(options.getQingxinChannel(), options.getAppKey(), options.getCountryCode(),
                    options.getChannel(), options.getLocale(), options.getSdkVersion(),
                    serviceName, funcName, httpUrl, options.getTimeout(),
                    ProtocolType.HTTP, dataSender));
            IRevenue revenue = getRevenue(appId);
            // Pushes the changed options into the live SDK instance.
            revenue.updateConfig(options);
            ensureServiceProtocol(ProtocolType.HTTP);
        }
    }

    @Override
    public void switchToService(int appId, @NonNull String serviceName, @NonNull String funcName) {
        Logger.warn("RevenueService", "switchToService serviceName: " + serviceName + ", funcName: " + funcName + ", appid: " + appId);
        RevenueOptions options = RevenueContextProvider.getOptions(appId);
        if (options != null) {
            options.setProtocolType(ProtocolType.SERVICE);
            options.setServiceName(serviceName);
            options.setFuncName(funcName);
            // The static names are updated too, so event filtering in serviceUnicast and
            // serviceBroadcast follows the new route for every instance.
            RevenueService.serviceName = serviceName;
            RevenueService.funcName = funcName;
            options.setDataSender(new RevenueDataSender(options.getQingxinChannel(), options.getAppKey(), options.getCountryCode(),
                    options.getChannel(), options.getLocale(), options.getSdkVersion(),
                    RevenueService.serviceName, RevenueService.funcName, options.getDeviceId(),
                    options.getTimeout(), ProtocolType.SERVICE, null));
            IRevenue revenue = getRevenue(appId);
            revenue.updateConfig(options);
            // Initialises ServiceCore and registers with the bridge if no earlier call did; after
            // a switch to HTTP the flag is still set, so neither step is repeated.
            ensureServiceProtocol(ProtocolType.SERVICE);
        }
    }


    @Override
    public void updateMiddleRevenueConfig(int appId, Long uid, String channel) {
        RevenueOptions options = RevenueContextProvider.getOptions(appId);
        // Only the middle-layer channel and uid change, and an app id without options is ignored.
        if (options != null) {
            options.setMiddleChannel(channel);
            options.setMiddleUid(uid);
            getRevenue(appId).updateConfig(options);
        }
    }

    @Override
    public void initRevenue(RevenueRequest request) {
        // A null request is logged and ignored, leaving middleConfig unchanged.
        if (request == null) {
            Logger.error("RevenueService", "initRevenue fail! config == null");
            return;
        }
        // Stored first so that getMiddleRevenue can build its wrapper from this request.
        middleConfig = request;
        // The names are applied before the inner initRevenue call so that the data sender it
        // builds carries them.
        if (!FP.empty(request.getServerName())) {
            serviceName = request.getServerName();
        }
        if (!FP.empty(request.getFunctionName())) {
            funcName = request.getFunctionName();
        }

        String deviceId = "";
        if (!FP.empty(request.getDeviceId())) {
            deviceId = request.getDeviceId();
        }
        // Delegates to the full initRevenue with uid 0; the returned instance is not kept here and
        // is reachable later only through getRevenue.
        initRevenue(request.getAppId(),
                request.getAppKey(),
                0L,
                request.getUsedChannel(),
                request.getDeviceId(),
                request.getCurrencyType(),
                request.getCountry(),
                request.getChannel(),
                request.getLocale(),
                request.getSdkVersion(),
                request.getHttpUrl(),
                request.isEncrypted(),
                request.isCacheEnabled(),
                request.getDataSender(),
                request.getProtocolType(),
                request.getTimeoutMs(), request.getSdkConfig());

        // Each backup url becomes an accepted sender, so an event whose sender equals a backup url
        // passes when its name equals funcName; addFilterService skips duplicate and empty
        // entries.
        if (request.getBackupUrls() != null) {
            List<String> urls = request.getBackupUrls();
            for (String url : urls) {
                addFilterService(url);
            }
        }
    }
}
