/*
 * Sends gift requests to a server and turns its replies into typed callbacks. Most request methods
 * fall back to the constructor's app id and channel when a param carries 0. They take a fresh seq
 * and go through sendRequest, which registers the caller's callback with CallbackMode under that
 * seq. onResponseData picks a parser by cmd, and each handler settles the callback by the response
 * seq and files a report event. Gift-list loads also keep seq-keyed entries that say where to
 * cache the list or whether to return raw JSON. Unicast and broadcast pushes are matched by uri
 * and posted to listeners on the main thread.
 */
package com.yy.mobile.framework.revenuesdk.gift;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Pair;

import androidx.annotation.NonNull;

import revenue.sdk.internal.framework.core.base.log.RevenueLog;
import revenue.sdk.internal.framework.core.base.data.BroadcastData;
import revenue.sdk.core.api.base.protocol.request.BaseRequest;
import revenue.sdk.internal.framework.core.base.data.RevenueResponse;
import revenue.sdk.internal.framework.core.base.data.UnicastData;
import revenue.sdk.framework.base.api.common.report.ReportHelper.ReportInfo;
import revenue.sdk.framework.base.api.common.util.RevenueSeqUtil;

import com.yy.mobile.framework.revenuesdk.baseapi.ProtocolType;
import com.yy.mobile.framework.revenuesdk.baseapi.data.IRevenueDataReceiver;
import com.yy.mobile.framework.revenuesdk.baseapi.data.IRevenueDataSender;
import com.yy.mobile.framework.revenuesdk.baseapi.reporter.IReporter;
import com.yy.mobile.framework.revenuesdk.gift.bean.GiftBagAcquireMessage;
import com.yy.mobile.framework.revenuesdk.gift.bean.GiftBagAddMessage;
import com.yy.mobile.framework.revenuesdk.gift.bean.GiftBroInfo;
import com.yy.mobile.framework.revenuesdk.gift.bean.GiftComboFinishInfo;
import com.yy.mobile.framework.revenuesdk.gift.bean.GiftInfo;
import com.yy.mobile.framework.revenuesdk.gift.bean.MultiGiftInfo;
import com.yy.mobile.framework.revenuesdk.gift.bean.PackageWalletUpdateMessage;
import com.yy.mobile.framework.revenuesdk.gift.bean.SendGiftResInfo;
import com.yy.mobile.framework.revenuesdk.gift.bean.UserProps;
import com.yy.mobile.framework.revenuesdk.gift.callbackresult.GetGiftBagInfoResult;
import com.yy.mobile.framework.revenuesdk.gift.callbackresult.LoadAllGiftResult;
import com.yy.mobile.framework.revenuesdk.gift.callbackresult.LoadPackageGiftResult;
import com.yy.mobile.framework.revenuesdk.gift.callbackresult.LoadReceiveGiftAmountResult;
import com.yy.mobile.framework.revenuesdk.gift.callbackresult.QueryCouponStoreResult;
import com.yy.mobile.framework.revenuesdk.gift.callbackresult.RankEntranceResult;
import com.yy.mobile.framework.revenuesdk.gift.callbackresult.SendGiftResult;
import com.yy.mobile.framework.revenuesdk.gift.callbackresult.ToInfoResult;
import com.yy.mobile.framework.revenuesdk.gift.protocol.GetGiftBagRequest;
import com.yy.mobile.framework.revenuesdk.gift.protocol.GetGiftBagResponse;
import com.yy.mobile.framework.revenuesdk.gift.protocol.GetPropsByAppIdRequest;
import com.yy.mobile.framework.revenuesdk.gift.protocol.GetPropsByAppIdResponse;
import com.yy.mobile.framework.revenuesdk.gift.protocol.GetPropsResponse;
import com.yy.mobile.framework.revenuesdk.gift.protocol.GetUserCouponStoreRequest;
import com.yy.mobile.framework.revenuesdk.gift.protocol.GetUserCouponStoreResponse;
import com.yy.mobile.framework.revenuesdk.gift.protocol.GetUserPropsRequest;
import com.yy.mobile.framework.revenuesdk.gift.protocol.GetUserPropsResponse;
import com.yy.mobile.framework.revenuesdk.gift.protocol.GetUserReceivePropsAmountRequest;
import com.yy.mobile.framework.revenuesdk.gift.protocol.GetUserReceivePropsAmountResponse;
import com.yy.mobile.framework.revenuesdk.gift.protocol.RankEntranceRequest;
import com.yy.mobile.framework.revenuesdk.gift.protocol.RankEntranceResponse;
import com.yy.mobile.framework.revenuesdk.gift.protocol.SendGiftToMultiUserRequest;
import com.yy.mobile.framework.revenuesdk.gift.protocol.SendGiftToMultiUserResponse;
import com.yy.mobile.framework.revenuesdk.gift.protocol.ToInfoRequest;
import com.yy.mobile.framework.revenuesdk.gift.protocol.ToInfoResponse;
import com.yy.mobile.framework.revenuesdk.gift.protocol.UseItemRequest;
import com.yy.mobile.framework.revenuesdk.gift.protocol.UseItemResponse;
import com.yy.mobile.framework.revenuesdk.gift.reporter.DefaultGiftReporter;
import com.yy.mobile.framework.revenuesdk.gift.reporter.IGiftReporter;
import com.yy.mobile.framework.revenuesdk.gift.requestparam.GetGiftBagParam;
import com.yy.mobile.framework.revenuesdk.gift.requestparam.GetToInfoParam;
import com.yy.mobile.framework.revenuesdk.gift.requestparam.LoadAllGiftJsonParam;
import com.yy.mobile.framework.revenuesdk.gift.requestparam.LoadAllGiftParam;
import com.yy.mobile.framework.revenuesdk.gift.requestparam.LoadPackageGiftParam;
import com.yy.mobile.framework.revenuesdk.gift.requestparam.LoadReceiveGiftAmountParam;
import com.yy.mobile.framework.revenuesdk.gift.requestparam.QueryCouponStoreParam;
import com.yy.mobile.framework.revenuesdk.gift.requestparam.RankEntranceParam;
import com.yy.mobile.framework.revenuesdk.gift.requestparam.SendGiftParam;
import com.yy.mobile.framework.revenuesdk.gift.requestparam.SendGiftParamV2;
import com.yy.mobile.framework.revenuesdk.gift.util.BroadcastMsgParser;
import com.yy.mobile.framework.revenuesdk.gift.util.GiftCacheInfoUtil;
import com.yy.mobile.framework.revenuesdk.gift.util.UnicastMsgParser;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Implements both the caller-facing IGiftService and IRevenueDataReceiver. Request methods and the
 * response handlers therefore run on the same instance and share the seq-keyed maps and the gift
 * cache below.
 */
public class GiftServiceImpl implements IGiftService, IRevenueDataReceiver {

    public static final String TAG = "GiftServiceImpl";
    // 默认服务名
    public String mDefaultServiceName;
    // 默认功能名
    public String mDefaultFunctionName;
    /**
     * Starts as the DefaultGiftReporter built in the constructor, and registerGiftReporter
     * replaces it. Every reporting block checks it for null first, so a null reporter only
     * silences events; callbacks still fire.
     */
    public IGiftReporter iGiftReporter;
    /**
     * Transport for every request. When it is null, sendRequest neither sends nor registers the
     * callback, so the caller hears nothing back.
     */
    public IRevenueDataSender iDataSender;

    public Context mContext;
    /**
     * Fallback for any request param whose appId is 0. Most results report this value as their
     * appId rather than the appId actually sent.
     */
    public int mAppId;
    /**
     * Fallback for a param channel of 0. It also fills the channelId of most results;
     * onGetPropsByAppIdResp is the exception and takes the channel from the response instead.
     */
    public int mUsedChannel;
    /**
     * Handed to the default reporter as a String in the constructor. setCountryCode later
     * reassigns only this field, so the reporter keeps the string it was given at construction.
     */
    public String mCountryCode;

    /**
     * Holds gift lists per channel and live category, together with the md5 hash last stored for
     * each pair. loadAllGift reads it and onGetPropsByAppIdResp writes it; findGiftById and the
     * broadcast handlers resolve prop ids through it.
     */
    public GiftCache mGiftCache;
    /**
     * Bound to the dedicated HandlerThread started in the constructor, and handed only to
     * GiftCache.
     */
    public Handler workHandler;

    /**
     * Marker stored in loadGiftCallBackMap for JSON-string loads. For cmd 2010 an exact match
     * sends the response down the raw JSON path instead of the parsed list path.
     */
    public static final String GIFT_CALLBACK_TYPE_KEY = "json";
    /**
     * Every push listener is invoked through this handler, so listeners run on the main thread
     * whatever thread delivered the push.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public int retryCount = 0;

    /**
     * Maps the seq of a pending loadAllGift server request to its usedChannel and liveCategoryId.
     * onGetPropsByAppIdResp removes the entry whatever the result, and on a failed result uses it
     * to reload that channel and category from the persisted cache.
     */
    public ConcurrentHashMap<String, Pair<Integer, Integer>> loadGiftParamMap =
            new ConcurrentHashMap<>();
    // 需要以 JSON 字符串回调的礼物列表请求：seq -> GIFT_CALLBACK_TYPE_KEY
    public ConcurrentHashMap<String, String> loadGiftCallBackMap = new ConcurrentHashMap<>();

    /**
     * Listener list for unicast and broadcast events. It is iterated on the main thread inside
     * posted runnables; each iteration sees the list as it was when it began, so a listener may
     * add or remove listeners from its callback or another thread.
     */
    public List<IGiftEventCallback> giftCallbackList = new CopyOnWriteArrayList<>();

    /**
     * Set only through setCurrentUsedChannel, and 0 until then. All three broadcast handlers look
     * gifts up under this channel, not under any channel named in the broadcast.
     */
    public int currentUsedchannel;
    /**
     * Copies the defaults, starts a worker thread for the cache, builds the cache on it, and wraps
     * the given IReporter in a DefaultGiftReporter with the client version and country code.
     */
    public GiftServiceImpl(int appId, int usedChannel, String countryCode, String clientVer, String defaultServiceName,
            String defaultFunctionName, boolean isUseHttpdns, boolean enableBackupIps, IRevenueDataSender iDataSender, Context context, IReporter iReporter) {
        mAppId = appId;
        mUsedChannel = usedChannel;
        mContext = context;
        this.mCountryCode = countryCode;
        this.mDefaultServiceName = defaultServiceName;
        this.mDefaultFunctionName = defaultFunctionName;
        // getLooper only returns a looper once the thread has been started, so start must come
        // before workHandler is built on it.
        HandlerThread handlerThread = new HandlerThread("Revenue_GiftServiceImpl");
        handlerThread.start();
        workHandler = new Handler(handlerThread.getLooper());
        // The cache receives the context, the worker handler and the default channel, so it is
        // ready before any request method can read it.
        mGiftCache = new GiftCache(appId, context, workHandler, usedChannel);
        iGiftReporter = new DefaultGiftReporter(iReporter,clientVer,countryCode);
        this.iDataSender = iDataSender;
    }

    /**
     * Sends one request naming several target users. Its reply is cmd 2042, handled by
     * onSendGiftToMultiUserResponse. For example, with channelId 0 and mUsedChannel 7 the request
     * goes out with usedChannel 7; a nonzero channelId in the param is sent unchanged.
     */
    @Override
    public void sendGiftToMultiUser(@NonNull SendGiftParamV2 param, @NonNull IGiftRequestCallback<SendGiftResult> callback) {
        int appId = param.appId;
        if (appId == 0) {
            appId = mAppId;
        }
        int channelId = param.channelId;
        if (channelId == 0) {
            channelId = mUsedChannel;
        }

        SendGiftToMultiUserRequest giftToMultiUserRequest = new SendGiftToMultiUserRequest();
        String seq = RevenueSeqUtil.nextSeq();
        giftToMultiUserRequest.seq = seq;
        // uid and senderUid both take the sender, so the request is made on the sender's behalf.
        giftToMultiUserRequest.uid = param.senderuid;
        giftToMultiUserRequest.sid = param.sid;
        giftToMultiUserRequest.ssid = param.ssid;
        giftToMultiUserRequest.appId = appId;
        giftToMultiUserRequest.usedChannel = channelId;
        giftToMultiUserRequest.propsId = param.propsId;
        giftToMultiUserRequest.count = param.count;
        giftToMultiUserRequest.senderUid = param.senderuid;
        giftToMultiUserRequest.sendernickname = param.sendernickname;
        giftToMultiUserRequest.expend = param.expand;
        giftToMultiUserRequest.isAutoBuy = param.isAutoBuy;
        giftToMultiUserRequest.payGateOrderId = param.payGateOrderId;
        giftToMultiUserRequest.payWay = param.payWay;
        giftToMultiUserRequest.payAdditionInfo = param.payAdditionInfo;
        giftToMultiUserRequest.targetUsers = param.targetUsers;       // 送给多个用户是这里成员不同

        // param.retry is passed straight to the sender; this class does not read it.
        sendRequest(seq, giftToMultiUserRequest, param.retry, callback);
    }

    /**
     * The log line prints the service defaults rather than the param's appId and channel. The
     * effective values are resolved inside sendUseItemRequest.
     */
    @Override
    public void sendGiftToUser(@NonNull SendGiftParam param, @NonNull IGiftRequestCallback<SendGiftResult> callback) {
        RevenueLog.debug(TAG, "loadPackageGift: appId = %d, usedChannel = %d, senderUid = %d, reciverUid = %d",
                mAppId, mUsedChannel, param.senderuid, param.recveruid);
        sendUseItemRequest(param, callback);
    }

    /**
     * With isFromServer false and a non-empty cached list for the resolved channel and category,
     * the callback runs at once on the calling thread and nothing is sent. Otherwise a
     * GetPropsByAppIdRequest goes out with the cached hash, and the reply comes back as cmd 2010.
     */
    @Override
    public void loadAllGift(@NonNull LoadAllGiftParam params, @NonNull IGiftRequestCallback<LoadAllGiftResult> callback, boolean isFromServer) {
        RevenueLog.debug(TAG, "loadAllGift: appId = %d, usedChannel = %d, uid = %d, liveCategoryId = %d, ticket = %d", params.appId,
                params.channelId, params.uid, params.liveCategoryId, params.ticket);
        int appId = params.appId;
        if (appId == 0) {
            appId = mAppId;
        }
        int channelId = params.channelId;
        if (channelId == 0) {
            channelId = mUsedChannel;
        }

        // The cache is keyed by the resolved channel, so a param channel of 0 reads the list
        // stored under mUsedChannel.
        List<GiftInfo> giftList = mGiftCache.getGiftList(channelId, params.liveCategoryId);

        // Example: isFromServer false with a cached list of 12 gifts answers from cache.
        // isFromServer true, or a null or empty list, sends a request instead.
        if (isFromServer || giftList == null || giftList.isEmpty()) {
            GetPropsByAppIdRequest request = new GetPropsByAppIdRequest();
            request.seq = RevenueSeqUtil.nextSeq();
            request.uid = params.uid;
            request.appId = appId;
            request.usedChannel = channelId;
            request.sid = params.sid;
            request.ssid = params.ssid;
            request.recvUid = params.recvUid;
            request.filterPropsTypes = params.filterPropsTypes;
            request.countryCode = params.countryCode;
            request.liveCategoryId = params.liveCategoryId;
            // Sending the stored hash lets the server reply with empty compressData, which
            // onGetPropsByAppIdResp takes to mean the cached list is still current.
            request.lastMd5Hash = mGiftCache.getLastMd5Hash(channelId, request.liveCategoryId);
            // isFromServer forces a full list: it skips the cache above and clears the hash so the
            // server cannot answer "unchanged".
            if (isFromServer) {
                request.lastMd5Hash = "";
            }
            request.clientVersion = params.clientVersion;
            request.ticket = params.ticket;
            request.version = params.version;
            // Saved so that a failed reply can reload exactly this channel and category from the
            // persisted cache. The reply handler removes the entry.
            loadGiftParamMap.put(request.seq, new Pair<Integer, Integer>(request.usedChannel, request.liveCategoryId));
            RevenueLog.debug(TAG, "loadGiftParamMap--put: seq = %d", request.seq);
            // The seq stored in loadGiftParamMap is the same one used to register the callback, so
            // the reply handler finds both with one key.
            sendRequest(request.seq, request, params.retry, callback);
            RevenueLog.debug(TAG, "sendRequest: seq = %d", request.seq);

        } else {
            //从缓存获取相关信息
            GiftCacheInfo cache = GiftCacheInfoUtil.readGiftCacheInfoData(mContext, channelId, params.liveCategoryId);
            // Only compressData comes from the persisted cache info; the gift list is the
            // in-memory one read above. appId and channelId are the service defaults even when the
            // param named others.
            LoadAllGiftResult result = new LoadAllGiftResult();
            result.appId = mAppId;
            result.channelId = mUsedChannel;
            result.giftList = giftList;
            // Missing persisted info yields an empty compressData string, never null.
            if (cache != null) {
                result.compressData = cache.compressData;
            } else {
                result.compressData = "";
            }
            // Success is delivered directly and synchronously, without CallbackMode; this branch
            // has no failure path.
            callback.onSuccess(result);
        }
    }

    /**
     * Always goes to the server; it never reads the in-memory cache. The hash comes from the
     * caller, and isFromServer clears it to force a full payload.
     */
    @Override
    public void loadAllGiftJsonData(@NonNull LoadAllGiftJsonParam params, @NonNull IGiftRequestCallback<String> callback,
                                    boolean isFromServer) {
            RevenueLog.debug(TAG, "loadAllGiftJsonData: appId = %d, usedChannel = %d, uid = %d, liveCategoryId = %d, ticket = %d", params.appId,
                    params.channelId, params.uid, params.liveCategoryId, params.ticket);
            int appId = params.appId;
            if (appId == 0) {
                appId = mAppId;
            }
            int channelId = params.channelId;
            if (channelId == 0) {
                channelId = mUsedChannel;
            }
            GetPropsByAppIdRequest request = new GetPropsByAppIdRequest();
            request.seq = RevenueSeqUtil.nextSeq();
            request.uid = params.uid;
            request.appId = appId;
            request.usedChannel = channelId;
            request.sid = params.sid;
            request.ssid = params.ssid;
            request.recvUid = params.recvUid;
            request.filterPropsTypes = params.filterPropsTypes;
            request.countryCode = params.countryCode;
            request.liveCategoryId = params.liveCategoryId;
            // Unlike loadAllGift, the hash is supplied by the caller, because this path never
            // reads or writes the in-memory cache.
            request.lastMd5Hash = params.lastMd5Hash;
            if (isFromServer) {
                request.lastMd5Hash = "";
            }
            request.clientVersion = params.clientVersion;
            request.ticket = params.ticket;
            request.version = params.version;
            // Marks the seq so that onResponseData hands back the raw response JSON string instead
            // of a parsed LoadAllGiftResult. loadGiftParamMap is not written here, so a failed
            // JSON load does not trigger the cache reload in onGetPropsByAppIdResp.
            loadGiftCallBackMap.put(request.seq, GIFT_CALLBACK_TYPE_KEY);
            RevenueLog.debug(TAG, "loadGiftCallBackMap--put: seq = %d", request.seq);
            sendRequest(request.seq, request, params.retry, callback);
            RevenueLog.debug(TAG, "sendRequest: seq = %d", request.seq);

    }

    /**
     * Looks the id up in the cache without naming a channel; which list the cache searches is up
     * to GiftCache.
     */
    @Override
    public GiftInfo findGiftById(int propsId) {
        return mGiftCache.findGiftById(propsId);
    }

    /**
     * Searches the cached gifts of the given channel. onGetUserPropsResponse and the broadcast
     * handlers use this overload.
     */
    @Override
    public GiftInfo findGiftById(int propsId, int usedChannel) {
        return mGiftCache.findGiftById(propsId, usedChannel);
    }

    /**
     * Uses live category 0, so this returns the same list as getAllGift(channelId, 0).
     */
    @Override
    public List<GiftInfo> getAllGift(int channelId) {
        return getAllGift(channelId, 0);
    }

    @Override
    public List<GiftInfo> getAllGift(int channelId, int liveCategoryId) {
        // Returns whatever the cache holds. It never triggers a request, so it can be null or
        // empty before a load has finished.
        return mGiftCache.getGiftList(channelId, liveCategoryId);
    }

    @Override
    public void clearAllGiftCache() {
        // Clears only the cache. Pending entries in loadGiftParamMap stay, so a later reply still
        // updates the cache for its channel and category.
        mGiftCache.clearAllGiftCache();
    }

    @Override
    public void clearGiftCacheByChannelAndCategoryId(int channelId, int categoryId) {
        mGiftCache.clearGiftCacheByChannelAndCategoryId(channelId, categoryId);
    }

    @Override
    public List<GiftInfo> getAllChannelGift() {
        return new ArrayList<>();
    }

    /**
     * Requests the user's package items. The cmd 2012 reply is matched against the cached gift
     * list for the reply's channel, so package results depend on an earlier loadAllGift for that
     * channel.
     */
    @Override
    public void loadPackageGift(@NonNull LoadPackageGiftParam params, @NonNull IGiftRequestCallback<LoadPackageGiftResult> callback) {
        RevenueLog.debug(TAG, "loadPackageGift: appId = %d, usedChannel = %d, uid = %d", params.appId,
                params.channelId, params.uid);
        int appId = params.appId;
        if (appId == 0) {
            appId = mAppId;
        }
        int channelId = params.channelId;
        if (channelId == 0) {
            channelId = mUsedChannel;
        }
        //拉取包裹中的礼物列表
        GetUserPropsRequest request = new GetUserPropsRequest();
        String seq = RevenueSeqUtil.nextSeq();
        request.seq = seq;
        request.uid = params.uid;
        request.sid = params.sid;
        request.ssid = params.ssid;
        request.appId = appId;
        request.usedChannel = channelId;
        request.ticket = params.ticket;
        sendRequest(seq, request, params.retry, callback);
    }

    /**
     * Requests the gifts received for anchorUid; the reply arrives as cmd 2006.
     */
    @Override
    public void loadReceiveGiftAmount(@NonNull LoadReceiveGiftAmountParam params, @NonNull IGiftRequestCallback<LoadReceiveGiftAmountResult> callback) {
        RevenueLog.debug(TAG, "loadReceiveGiftAmount: appId = %d, usedChannel = %d, uid = %d", params.appId,
                params.channelId, params.uid);
        int appId = params.appId;
        if (appId == 0) {
            appId = mAppId;
        }
        int channelId = params.channelId;
        if (channelId == 0) {
            channelId = mUsedChannel;
        }
        //拉取主播收礼列表
        GetUserReceivePropsAmountRequest request = new GetUserReceivePropsAmountRequest();
        String seq = RevenueSeqUtil.nextSeq();
        request.seq = seq;
        request.uid = params.uid;
        request.sid = params.sid;
        request.ssid = params.ssid;
        request.appId = appId;
        request.usedChannel = channelId;
        request.anchorUid = params.anchorUid;
        sendRequest(seq, request, params.retry, callback);
    }

    /**
     * The log prints the service defaults while the request uses the resolved values. The reply
     * arrives as cmd 2001.
     */
    @Override
    public void getToInfo(@NonNull GetToInfoParam params, @NonNull IGiftRequestCallback<ToInfoResult> callback) {
        RevenueLog.debug(TAG, "getToInfo: appId = %d, usedChannel = %d, uid = %d", mAppId,
                mUsedChannel, params.uid);
        int appId = params.appId;
        if (appId == 0) {
            appId = mAppId;
        }
        int channelId = params.channelId;
        if (channelId == 0) {
            channelId = mUsedChannel;
        }

        ToInfoRequest toInfoRequest = new ToInfoRequest();
        String seq = RevenueSeqUtil.nextSeq();
        toInfoRequest.seq = seq;
        toInfoRequest.uid = params.uid;
        toInfoRequest.sid = params.sid;
        toInfoRequest.ssid = params.ssid;
        toInfoRequest.appId = appId;
        toInfoRequest.usedChannel = channelId;
        toInfoRequest.ticket = params.ticket;

        sendRequest(seq, toInfoRequest, params.retry, callback);
    }

    /**
     * Copies the ranking query fields straight from the param. The reply arrives as cmd 2048, and
     * its rank list is wrapped in a RankEntranceResult.
     */
    @Override
    public void getRankEntranceInfo(@NonNull RankEntranceParam params, @NonNull IGiftRequestCallback<RankEntranceResult> callback) {

        RevenueLog.debug(TAG, "getRankEntranceInfo: appId = %d, usedChannel = %d, uid = %d",
                mAppId, mUsedChannel, params.uid);
        int appId = params.appId;
        if (appId == 0) {
            appId = mAppId;
        }
        int channelId = params.channelId;
        if (channelId == 0) {
            channelId = mUsedChannel;
        }
        RankEntranceRequest request = new RankEntranceRequest();
        String seq = RevenueSeqUtil.nextSeq();
        request.seq = seq;
        request.uid = params.uid;
        request.appId = appId;
        request.usedChannel = channelId;
        request.code = params.code;
        request.rtype = params.rtype;
        request.ctype = params.ctype;
        request.latest = params.latest;
        request.size = params.size;
        request.timeParam = params.timeParam;

        sendRequest(seq, request, params.retry, callback);

    }

    /**
     * Unlike the other requests, this one applies no appId or channel fallback and passes a null
     * retry list. The request is built from the param itself, and the reply arrives as cmd 2047.
     */
    @Override
    public void queryUserCouponStore(@NonNull QueryCouponStoreParam param, @NonNull IGiftRequestCallback<QueryCouponStoreResult> callback) {
        RevenueLog.debug(TAG, "queryUserCouponStore: appId = %d, usedChannel = %d", mAppId,
                mUsedChannel);

        String seq = RevenueSeqUtil.nextSeq();
        GetUserCouponStoreRequest request = new GetUserCouponStoreRequest(param);
        param.setSeq(seq);
        sendRequest(seq, request, null, callback);
    }

    /**
     * Reads the channel from param.usedChannel rather than channelId. The reply arrives as cmd
     * 2049.
     */
    @Override
    public void getGiftBagInfo(@NonNull GetGiftBagParam param, @NonNull IGiftRequestCallback<GetGiftBagInfoResult> callback) {
        RevenueLog.debug(TAG, "getGiftBagInfo: appId = %d, usedChannel = %d", mAppId,
                mUsedChannel);
        int appId = param.appId;
        if (appId == 0) {
            appId = mAppId;
        }
        int channelId = param.usedChannel;
        if (channelId == 0) {
            channelId = mUsedChannel;
        }
        GetGiftBagRequest request = new GetGiftBagRequest();
        String seq = RevenueSeqUtil.nextSeq();
        request.seq = seq;
        request.appId = appId;
        request.uid = param.uid;
        request.usedChannel = channelId;
        request.giftPropId = param.giftPropId;
        request.currencyType = param.currencyType;
        request.actId = param.actId;

        sendRequest(seq, request, param.retry, callback);
    }


    /**
     * Builds the single-receiver request behind sendGiftToUser. Its reply arrives as cmd 2009; cmd
     * 2007 is routed to the same handler.
     */
    private void sendUseItemRequest(SendGiftParam params, IGiftRequestCallback<SendGiftResult> callback) {
        int appId = params.appId;
        if (appId == 0) {
            appId = mAppId;
        }
        int channelId = params.channelId;
        if (channelId == 0) {
            channelId = mUsedChannel;
        }
        //赠送礼物
        retryCount = 3;

        UseItemRequest request = new UseItemRequest();
        String seq = RevenueSeqUtil.nextSeq();
        request.seq = seq;
        request.uid = params.senderuid;
        request.sid = params.sid;
        request.ssid = params.ssid;
        request.appId = appId;
        request.usedChannel = channelId;
        request.propsId = params.propsId;
        request.count = params.count;
        request.senderUid = params.senderuid;
        request.sendernickname = params.sendernickname;
        request.recveruid = params.recveruid;
        request.recvernickname = params.recvernickname;
        request.realRecveruid = params.realRecveruid;
        request.realRecvernickname = params.realRecvernickname;
        // anchorUid always equals the receiver uid, so the caller cannot name a different anchor
        // for a single-user send.
        request.anchorUid = params.recveruid;
        request.expend = params.expand;
        request.isAutoBuy = params.isAutoBuy;
        request.payGateOrderId = params.payGateOrderId;
        request.payWay = params.payWay;
        request.payAdditionInfo = params.payAdditionInfo;

        sendRequest(seq, request, params.retry, callback);
    }

    /**
     * If iDataSender is null, the request is dropped and no callback is registered, so the caller
     * gets neither success nor failure. The sender always receives mAppId as the app id, whatever
     * appId is inside the request body. A null callback still sends the request but registers
     * nothing for its reply.
     */
    private void sendRequest(String seq, BaseRequest request, ArrayList<Integer> retry, IGiftRequestCallback callback) {
        if (iDataSender != null) {
            if (callback != null) {
                // Every response and onRequestError finds the caller through this seq, so it is
                // registered before the request goes out. A request built without seq cannot be
                // answered.
                CallbackMode.getInstance().registerCallback(seq, callback);
            }
            // marshall serializes the request, including the seq set by the caller; replies and
            // errors are matched back by that seq.
            iDataSender.sendData(mAppId, seq, retry, request.marshall());
        }
    }

    @Override
    public void setCountryCode(String countryCode) {
        // Only this field changes; requests take their country code from their own params, and the
        // reporter keeps its constructor value.
        this.mCountryCode = countryCode;
    }

    @Override
    public void addGiftEventCallback(@NonNull IGiftEventCallback callback) {
        // The contains check keeps a listener from being added twice, so each push reaches it
        // once.
        if (!giftCallbackList.contains(callback)) {
            giftCallbackList.add(callback);
        }
    }

    @Override
    public void removeGiftEventCallback(@NonNull IGiftEventCallback callback) {
        // Removing a listener that was never added does nothing.
        if (giftCallbackList.contains(callback)) {
            giftCallbackList.remove(callback);
        }
    }

    /**
     * Reads the type argument that the callback's class declares: from its first generic interface
     * if it has any, otherwise from its generic superclass. For example, an anonymous
     * IGiftRequestCallback<String> yields String and returns true. A lambda, a raw class, or a
     * class whose first interface is not parameterized yields no argument and returns false. A
     * null callback returns false.
     */
    public static boolean isCallBackTypeString(IGiftRequestCallback callBack) {
        if (callBack == null) {
            return false;
        }
        Type[] genericInterfaces = callBack.getClass().getGenericInterfaces();
        Type[] actualTypes = null;
        Type callBackTypes = null;
        // A class that implements no interface directly, such as a subclass of a generic abstract
        // callback, has its type argument on the superclass instead.
        if (genericInterfaces == null || genericInterfaces.length == 0) {
            Type genericSuperclass = callBack.getClass().getGenericSuperclass();
            if( genericSuperclass instanceof ParameterizedType){
                actualTypes = ((ParameterizedType) genericSuperclass).getActualTypeArguments();
            }

        } else {
            // Only the first declared interface is examined; any later interfaces are ignored.
            if (genericInterfaces[0] instanceof ParameterizedType) {
                ParameterizedType parameterizedType = (ParameterizedType) genericInterfaces[0];
                actualTypes = parameterizedType.getActualTypeArguments();
            }
        }

        if (actualTypes != null && actualTypes.length > 0 && actualTypes[0] != null) {
            callBackTypes = actualTypes[0];
        }
        // Matches either by the type's string form, compared without case, or by equality with
        // String.class.
        return callBackTypes != null && (callBackTypes.toString().equalsIgnoreCase(String.class.toString())
                || callBackTypes.equals(String.class));
    }

    @Override
    public void onRequestError(int appId, String seq, int uri, int result, String msg, ProtocolType protocolType) {
        CallbackMode.getInstance().onCallbackFail(seq, result, msg);
    }

    @Override
    public void setCurrentUsedChannel(int channelId) {
        // Only the broadcast handlers read this value, as the channel for gift lookup.
        currentUsedchannel = channelId;
    }

    @Override
    public void onResponseData(int appId, RevenueResponse protocol) {
        RevenueLog.debug(TAG, "onResponseData: appId = %d, cmd = %d, jsonMsg = %s", appId, protocol.cmd, protocol.jsonMsg);
        switch (protocol.cmd) {
            // Has no body of its own and falls through, so cmd 2007 is parsed and handled as a
            // UseItemResponse exactly like 2009.
            case 2007:

            case 2009:
                onUseItemResponse(new UseItemResponse(protocol.jsonMsg));
                break;
            case 2012:
                onGetUserPropsResponse(new GetUserPropsResponse(protocol.jsonMsg));
                break;
            case 2042:
                onSendGiftToMultiUserResponse(new SendGiftToMultiUserResponse(protocol.jsonMsg));
                break;
            case 2006:
                onGetUserReceivePropsAmountResponse(new GetUserReceivePropsAmountResponse(protocol.jsonMsg));
                break;
            // Gift-list replies come from both loadAllGift and loadAllGiftJsonData, so the routing
            // decision is made from the seq entry and the callback's declared type.
            case 2010:
                GetPropsResponse getPropsResponse = new GetPropsResponse(protocol.jsonMsg);
                String callBackType = loadGiftCallBackMap.get(getPropsResponse.getSeq());
                RevenueLog.debug(TAG, "onResponseData: callbackType = %s, seq = %s ", callBackType, getPropsResponse.getSeq());

                // The callback is only inspected here to decide the route; it is settled later in
                // the handler that gets chosen.
                IGiftRequestCallback requestCallback = CallbackMode.getInstance().getCallback(getPropsResponse.getSeq());
                boolean isStringCallback = isCallBackTypeString(requestCallback);
                RevenueLog.info(TAG, "onResponseData: isStringCallback =" + isStringCallback);

                // A seq marked by loadAllGiftJsonData always takes the raw JSON path, whatever
                // type the callback declares.
                if (callBackType != null && callBackType.equals(GIFT_CALLBACK_TYPE_KEY)) {
                    onGetPropsJsonDataByAppIdResp(getPropsResponse, protocol);
                    RevenueLog.info(TAG, "onResponseData: callbackType = json");
                } else if(requestCallback != null && isStringCallback){
                    if (callBackType == null) {
                        // 字符串回调但请求未登记为 JSON 类型，返回类型错误
                        requestCallback.onFail(-31,"Gift callback data type error");
                    } else {
                        onGetPropsJsonDataByAppIdResp(getPropsResponse, protocol);
                        RevenueLog.info(TAG, "onResponseData: isStringCallback = true");
                    }

                } else {
                    RevenueLog.info(TAG, "onResponseData: isStringCallback = false");
                    // The body is parsed again as a GetPropsByAppIdResponse. This runs even when
                    // no callback is registered, so the cache update in onGetPropsByAppIdResp
                    // still happens.
                    onGetPropsByAppIdResp(new GetPropsByAppIdResponse(protocol.jsonMsg));
                    if (requestCallback == null) {
                        RevenueLog.error(TAG, "onResponseData:GetPropsByAppIdResponse error  callback == null ");
                    }
                }

                break;
            case 2001:
                onToInfoResponse(new ToInfoResponse(protocol.jsonMsg));
                break;
            case 2048:
                onRankEntranceResponse(new RankEntranceResponse(protocol.jsonMsg));
                break;
            case 2047:
                onGetUserCouponStoreResponse(new GetUserCouponStoreResponse(protocol.jsonMsg));
                break;
            case 2049:
                // There is no break, but default only breaks, so the fall-through has no effect.
                onGetGiftBagResponse(new GetGiftBagResponse(protocol.jsonMsg));
            default:
                break;
        }
    }

    /**
     * Success and failure are decided by isSuccess, not by a result of 1 as in the other handlers.
     * On success the response's own result object is passed through unchanged.
     */
    private void onGetUserCouponStoreResponse(GetUserCouponStoreResponse userCouponStoreResponse) {
        RevenueLog.debug(TAG, "onGetUserCouponStoreResponse: uid = %d, appId = %d, result = %d, message = %s",
                userCouponStoreResponse.getUid(), userCouponStoreResponse.getAppId(), userCouponStoreResponse.getResult(),
                userCouponStoreResponse.getMessage());
        if (userCouponStoreResponse.isSuccess()) {
            CallbackMode.getInstance().onCallbackSuccess(userCouponStoreResponse.getSeq(), userCouponStoreResponse.getRspResult());
        } else {
            CallbackMode.getInstance().onCallbackFail(userCouponStoreResponse.getSeq(), userCouponStoreResponse.getResult(), userCouponStoreResponse.getMessage());
        }
    }

    /**
     * Only a result of 1 counts as success. Any other value is passed to the caller as the failure
     * code along with the server message.
     */
    private void onGetGiftBagResponse(GetGiftBagResponse giftBagResponse) {
        if (giftBagResponse.getResult() == 1) {
            RevenueLog.info(TAG, "onGetGiftBagResponse success");
            GetGiftBagInfoResult result = new GetGiftBagInfoResult();
            result.firstCharge = giftBagResponse.getFirstCharge();
            result.hasBuy = giftBagResponse.getHasBuy();
            result.purchasedNum = giftBagResponse.getPurchasedNum();
            result.giftBags = giftBagResponse.getGiftBags();
            result.beginTime = giftBagResponse.getBeginTime();
            result.endTime = giftBagResponse.getEndTime();
            result.currentActivityConf = giftBagResponse.getCurrentActivityConf();

            CallbackMode.getInstance().onCallbackSuccess(giftBagResponse.getSeq(), result);

        } else {
            RevenueLog.error(TAG, "onGetGiftBagResponse fail reason = %s", giftBagResponse.getMessage());
            CallbackMode.getInstance().onCallbackFail(giftBagResponse.getSeq(), giftBagResponse.getResult(), giftBagResponse.getMessage());
        }
    }

    /**
     * A result of 1 wraps the rank list for the caller; any other value is passed on as the
     * failure code.
     */
    private void onRankEntranceResponse(RankEntranceResponse response) {
        if (response.getResult() == 1) {
            RevenueLog.info(TAG, "onRankEntranceResponse success");

            RankEntranceResult result = new RankEntranceResult(response.getRankList());
            CallbackMode.getInstance().onCallbackSuccess(response.getSeq(), result);

        } else {
            RevenueLog.error(TAG, "onGetUserPropsResponse fail reason = %s", response.getMessage());
            CallbackMode.getInstance().onCallbackFail(response.getSeq(), response.getResult(), response.getMessage());
        }

    }

    /**
     * On success the result bundles the account list, user props, account periods and minimum
     * amount limit from the response.
     */
    private void onToInfoResponse(ToInfoResponse response) {
        if (response.getResult() == 1) {
            ToInfoResult result = new ToInfoResult(response.getAccountList(),
                    response.getUserPropsList(),
                    response.getAccountPeriodList(), response.getMinAmountLimit());
            CallbackMode.getInstance().onCallbackSuccess(response.getSeq(), result);
        } else {
            RevenueLog.error(TAG, "onToInfoResponse fail reason = %s", response.getMessage());
            CallbackMode.getInstance().onCallbackFail(response.getSeq(), response.getResult(), response.getMessage());
        }
    }

    /**
     * appId and channelId in the result are the service defaults, not the values in the response;
     * only the received-gift list comes from the server.
     */
    private void onGetUserReceivePropsAmountResponse(GetUserReceivePropsAmountResponse response) {
        if (response.getResult() == 1) {
            RevenueLog.debug(TAG, "onGetUserReceivePropsAmountResponse: uid = %d, appId = %d, usedChannel = %d", response.getUid(), response.getAppId(), response.getUsedChannel());
            LoadReceiveGiftAmountResult result = new LoadReceiveGiftAmountResult();
            result.appId = mAppId;
            result.channelId = mUsedChannel;
            result.giftList = response.getRecvPropsList();
            CallbackMode.getInstance().onCallbackSuccess(response.getSeq(), result);

        } else {
            RevenueLog.error(TAG, "onGetUserReceivePropsAmountResponse fail reason = %s", response.getMessage());
            CallbackMode.getInstance().onCallbackFail(response.getSeq(), response.getResult(), response.getMessage());
        }

    }

    /**
     * Package items are turned into GiftInfo through the cache for the response's channel, and
     * items with no cached gift are left out. Example: items for propsId 5 (count 2) and propsId 9
     * (count 1), with only 5 cached, yield a one-gift list with count 2. Report events are 36 on
     * success and 37 on failure.
     */
    private void onGetUserPropsResponse(GetUserPropsResponse getUserPropsResponse) {
        ReportInfo reportInfo = new ReportInfo();
        // uid is set before the branch so both the success and failure events carry it.
        reportInfo.uid = getUserPropsResponse.getUid();
        if (getUserPropsResponse.getResult() == 1) {
            RevenueLog.debug(TAG, "onGetUserPropsResponse: uid = %d, appId = %d, usedChannel = %d", getUserPropsResponse.getUid(), getUserPropsResponse.getAppId(), getUserPropsResponse.getUsedChannel());
            List<GiftInfo> packageGiftList = new ArrayList<>();
            // A null item list still succeeds, with an empty package list.
            if (getUserPropsResponse.getUserProps().propsItemList != null) {
                for (UserProps.PropsItem propsItem : getUserPropsResponse.getUserProps().propsItemList) {
                    GiftInfo giftInfo = findGiftById(propsItem.propsId, getUserPropsResponse.getUsedChannel());
                    if (giftInfo != null) {
                        giftInfo.count = propsItem.count;
                        giftInfo.expireCount = propsItem.expireCount;
                        packageGiftList.add(giftInfo);
                    }
                }
            }
            LoadPackageGiftResult result = new LoadPackageGiftResult();
            result.appId = mAppId;
            result.channelId = mUsedChannel;
            result.packageGiftList = packageGiftList;
            // The caller's callback runs before the report event is sent.
            CallbackMode.getInstance().onCallbackSuccess(getUserPropsResponse.getSeq(), result);
            if (iGiftReporter != null) {
                reportInfo.eventId = "36";
                reportInfo.description = "拉取包裹礼物成功";
                reportInfo.resultCode = getUserPropsResponse.getResult() + "";
                reportInfo.resultMessage = getUserPropsResponse.getMessage();
                iGiftReporter.onLoadPackageGiftResault(reportInfo);
            }
        } else {
            RevenueLog.error(TAG, "onGetUserPropsResponse fail reason = %s", getUserPropsResponse.getMessage());
            CallbackMode.getInstance().onCallbackFail(getUserPropsResponse.getSeq(), getUserPropsResponse.getResult(), getUserPropsResponse.getMessage());
            if (iGiftReporter != null) {
                reportInfo.eventId = "37";
                reportInfo.description = "拉取包裹礼物失败";
                reportInfo.resultCode = getUserPropsResponse.getResult() + "";
                reportInfo.resultMessage = getUserPropsResponse.getMessage();
                iGiftReporter.onLoadPackageGiftResault(reportInfo);
            }
        }
    }

    /**
     * Delivers the whole raw response JSON string to a String callback. The marker is removed
     * first, whatever the result, and the gift cache is not touched on this path. Report events 34
     * and 35 match the parsed path.
     */
    private void onGetPropsJsonDataByAppIdResp(GetPropsResponse getPropsByAppIdResponse, RevenueResponse protocol) {
        ReportInfo reportInfo = new ReportInfo();
        reportInfo.uid = getPropsByAppIdResponse.getUid();
        loadGiftCallBackMap.remove(getPropsByAppIdResponse.getSeq());
        RevenueLog.debug(TAG, "loadGiftCallBackMap--remove: seq = %d", getPropsByAppIdResponse.getSeq());

        if (getPropsByAppIdResponse.getResult() == 1) {
            CallbackMode.getInstance().onCallbackSuccess(getPropsByAppIdResponse.getSeq(), protocol.jsonMsg);
            if (iGiftReporter != null) {
                reportInfo.eventId = "34";
                reportInfo.description = "拉取所有礼物成功";
                reportInfo.resultCode = getPropsByAppIdResponse.getResult() + "";
                reportInfo.resultMessage = getPropsByAppIdResponse.getMessage();
                iGiftReporter.onLoadAllGiftResault(reportInfo);
            }
            RevenueLog.info(TAG, "onGetPropsJsonDataByAppIdResp sucess:" + protocol.jsonMsg);
        } else {
            CallbackMode.getInstance().onCallbackFail(getPropsByAppIdResponse.getSeq(), getPropsByAppIdResponse.getResult(), getPropsByAppIdResponse.getMessage());
            RevenueLog.error(TAG, "onGetPropsJsonDataByAppIdResp fail reason = %s", getPropsByAppIdResponse.getMessage());
            if (iGiftReporter != null) {
                reportInfo.eventId = "35";
                reportInfo.description = "拉取所有礼物失败";
                reportInfo.resultCode = getPropsByAppIdResponse.getResult() + "";
                reportInfo.resultMessage = getPropsByAppIdResponse.getMessage();
                iGiftReporter.onLoadAllGiftResault(reportInfo);
            }
        }
    }

    /**
     * On success, empty compressData means the stored hash still matches, so the list already
     * cached for the response's channel and category is returned. Otherwise the new list, url
     * prefix, compressData and md5 version replace that cache entry. On failure, the channel and
     * category saved at request time are reloaded from persisted cache before the caller's failure
     * callback runs.
     */
    private void onGetPropsByAppIdResp(GetPropsByAppIdResponse getPropsByAppIdResponse) {
        ReportInfo reportInfo = new ReportInfo();
        reportInfo.uid = getPropsByAppIdResponse.getUid();
        // Removed whatever the result, so a seq entry is used once at most.
        Pair<Integer, Integer> pair = loadGiftParamMap.remove(getPropsByAppIdResponse.getSeq());
        RevenueLog.debug(TAG, "loadGiftParamMap--remove: seq = %d", getPropsByAppIdResponse.getSeq());

        if (getPropsByAppIdResponse.getResult() == 1) {
            // The cache key comes from the response's channel and category, not from the pair
            // saved at request time.
            List<GiftInfo> giftList = mGiftCache.getGiftList(getPropsByAppIdResponse.getUsedChannel(), getPropsByAppIdResponse.getLiveCategoryId());
            if ("".equals(getPropsByAppIdResponse.getCompressData())) {
                RevenueLog.info(TAG, "onGetPropsByAppIdResp : md5Hash not change");
            } else {
                giftList = getPropsByAppIdResponse.getPropsList();
                mGiftCache.updateGiftList(getPropsByAppIdResponse.getUsedChannel(), getPropsByAppIdResponse.getLiveCategoryId(),
                        getPropsByAppIdResponse.getPropsList(), getPropsByAppIdResponse.getUrlPrefix(),
                        getPropsByAppIdResponse.getCompressData(), giftList.isEmpty() ? "" : getPropsByAppIdResponse.getMd5Version());
            }

            // In the unchanged case the cache may have nothing for this key, so a null list
            // becomes an empty list before it reaches the caller.
            if (giftList == null) {
                giftList = new ArrayList<>();
            }
            LoadAllGiftResult result = new LoadAllGiftResult();
            result.appId = mAppId;
            // Unlike the other results, the channel comes from the response, so it names the
            // channel whose list is being returned.
            result.channelId = getPropsByAppIdResponse.getUsedChannel();
            result.giftList = giftList;
            result.expand = getPropsByAppIdResponse.getExpand();
            // This is the empty string in the unchanged case, which lets callers tell an unchanged
            // reply from a new list.
            result.compressData = getPropsByAppIdResponse.getCompressData();

            CallbackMode.getInstance().onCallbackSuccess(getPropsByAppIdResponse.getSeq(), result);
            if (iGiftReporter != null) {
                reportInfo.eventId = "34";
                reportInfo.description = "拉取所有礼物成功";
                reportInfo.resultCode = getPropsByAppIdResponse.getResult() + "";
                reportInfo.resultMessage = getPropsByAppIdResponse.getMessage();
                iGiftReporter.onLoadAllGiftResault(reportInfo);
            }
            RevenueLog.info(TAG, "onGetPropsByAppIdResp sucess, seq:" + getPropsByAppIdResponse.getSeq());
        } else {
            // pair is null when the seq was not recorded by loadAllGift, and then no reload
            // happens.
            if (pair != null) {
                mGiftCache.loadGiftListFromCache(pair.first, pair.second);
            }
            CallbackMode.getInstance().onCallbackFail(getPropsByAppIdResponse.getSeq(), getPropsByAppIdResponse.getResult(), getPropsByAppIdResponse.getMessage());
            RevenueLog.error(TAG, "GetPropsByAppIdResp fail reason = %s", getPropsByAppIdResponse.getMessage());
            if (iGiftReporter != null) {
                reportInfo.eventId = "35";
                reportInfo.description = "拉取所有礼物失败";
                reportInfo.resultCode = getPropsByAppIdResponse.getResult() + "";
                reportInfo.resultMessage = getPropsByAppIdResponse.getMessage();
                iGiftReporter.onLoadAllGiftResault(reportInfo);
            }
        }
    }

    /**
     * Results 1 and -10 are both treated as success and reach onCallbackSuccess; every other
     * result is a failure. Each outcome sends two report events built on the same ReportInfo: 32
     * then 202 on success, 33 then 203 on failure.
     */
    private void onSendGiftToMultiUserResponse(SendGiftToMultiUserResponse sendGiftMultiUserResponse) {
        ReportInfo reportInfo = new ReportInfo();
        reportInfo.uid = sendGiftMultiUserResponse.getUid();

        String seq = sendGiftMultiUserResponse.getSeq();
        int result = sendGiftMultiUserResponse.getResult();
        String errorMsg = sendGiftMultiUserResponse.getMessage();
        SendGiftResInfo resInfo = new SendGiftResInfo();
        resInfo.propsId = sendGiftMultiUserResponse.getPropsId();
        resInfo.count = sendGiftMultiUserResponse.getCount();
        resInfo.appId = sendGiftMultiUserResponse.getAppId();
        resInfo.senderuid = sendGiftMultiUserResponse.getSenderUid();
        resInfo.sendernickname = sendGiftMultiUserResponse.getSendernickname();
        resInfo.expend = sendGiftMultiUserResponse.getExpend();
        resInfo.confirmUrl = sendGiftMultiUserResponse.getConfirmUrl();
        // -10 goes down the success path, so the caller receives a SendGiftResult whose resInfo
        // carries the response fields, including confirmUrl.
        if (result == 1 || result == -10) {
            SendGiftResult sendGiftResult = new SendGiftResult();
            sendGiftResult.appId = mAppId;
            sendGiftResult.channelId = mUsedChannel;
            sendGiftResult.resInfo = resInfo;

            CallbackMode.getInstance().onCallbackSuccess(seq, sendGiftResult);
            if (iGiftReporter != null) {
                reportInfo.eventId = "32";
                reportInfo.description = "赠送礼物给多个用户成功";
                reportInfo.resultCode = result + "";
                reportInfo.resultMessage = errorMsg;
                iGiftReporter.onSendGiftToMultiUserResault(reportInfo);

                // The second event keeps the uid, result code and message of the first; only the
                // event id and description are overwritten.
                reportInfo.eventId = "202";
                reportInfo.description = "赠送礼物给多人成功";
                iGiftReporter.onSendSingleSummaryResult(reportInfo);
            }
        } else {
            CallbackMode.getInstance().onCallbackFail(seq, result, errorMsg);
            if (iGiftReporter != null) {
                reportInfo.eventId = "33";
                reportInfo.description = "赠送礼物给多个用户失败";
                reportInfo.resultCode = result + "";
                reportInfo.resultMessage = errorMsg;
                iGiftReporter.onSendGiftToMultiUserResault(reportInfo);

                reportInfo.eventId = "203";
                reportInfo.description = "赠送礼物给多人成功";
                iGiftReporter.onSendSingleSummaryResult(reportInfo);
            }
        }
    }

    /**
     * Same pattern as the multi-user handler, with receiver and real-receiver fields and buyCount
     * added to resInfo. Results 1 and -10 count as success; events are 30 then 200 on success and
     * 31 then 201 on failure.
     */
    private void onUseItemResponse(UseItemResponse useItemResp) {
        ReportInfo reportInfo = new ReportInfo();
        reportInfo.uid = useItemResp.getUid();

        String seq = useItemResp.getSeq();
        int result = useItemResp.getResult();
        String errorMsg = useItemResp.getMessage();

        SendGiftResInfo resInfo = new SendGiftResInfo();
        resInfo.propsId = useItemResp.getPropsId();
        resInfo.count = useItemResp.getCount();
        resInfo.appId = useItemResp.getAppId();
        resInfo.senderuid = useItemResp.getSenderUid();
        resInfo.sendernickname = useItemResp.getSendernickname();
        resInfo.recveruid = useItemResp.getRecveruid();
        resInfo.recvernickname = useItemResp.getRecvernickname();
        resInfo.realRecveruid = useItemResp.getRealRecveruid();
        resInfo.realRecvernickname = useItemResp.getRealRecvernickname();
        resInfo.expend = useItemResp.getExpend();
        resInfo.confirmUrl = useItemResp.getConfirmUrl();
        resInfo.buyCount = useItemResp.getBuyCount();
        // Success covers two result codes, so callers that need to tell them apart must read
        // resInfo.
        if (result == 1 || result == -10) {
            SendGiftResult sendGiftResult = new SendGiftResult();
            sendGiftResult.appId = mAppId;
            sendGiftResult.channelId = mUsedChannel;
            sendGiftResult.resInfo = resInfo;

            CallbackMode.getInstance().onCallbackSuccess(seq, sendGiftResult);
            if (iGiftReporter != null) {
                reportInfo.eventId = "30";
                reportInfo.description = "赠送礼物给单个用户成功";
                reportInfo.resultCode = result + "";
                reportInfo.resultMessage = errorMsg;
                iGiftReporter.onSendGiftToUserResault(reportInfo);

                reportInfo.eventId = "200";
                reportInfo.description = "赠送礼物给个人成功";
                iGiftReporter.onSendSingleSummaryResult(reportInfo);
            }
        } else {
            CallbackMode.getInstance().onCallbackFail(seq, result, errorMsg);

            if (iGiftReporter != null) {
                reportInfo.eventId = "31";
                reportInfo.description = "赠送礼物给单个用户失败";
                reportInfo.resultCode = result + "";
                reportInfo.resultMessage = errorMsg;
                iGiftReporter.onSendGiftToUserResault(reportInfo);

                reportInfo.eventId = "201";
                reportInfo.description = "赠送礼物给个人成功";
                iGiftReporter.onSendSingleSummaryResult(reportInfo);
            }
        }
    }

    @Override
    public void onUnicastData(int appId, UnicastData msg) {
        if (msg.getUri() == 4042324323L) {
            onGiftBagAddMessage(msg);
        } else if (msg.getUri() == 4042389603L) {
            onGiftBagAcquireMessage(msg);
        } else if (msg.getUri() == 4042390371L) {
            onUpdatePackageWallet(msg);
        } else {
            RevenueLog.error(TAG, "onUnicastData not match any uri!");
        }
    }

    /**
     * Payload is parsed on the receiving thread. Delivery to every registered listener happens on
     * the main thread, together with the app id.
     */
    private void onGiftBagAddMessage(UnicastData msg) {
        GiftBagAddMessage giftBagAddMessage = UnicastMsgParser.parseGiftBagAddMessage(msg.getPayload());
        mainHandler.post(() -> {
            for (IGiftEventCallback callback : giftCallbackList) {
                // Unicast events always pass 0 as the second argument to listeners.
                callback.onGiftBagAddUnicast(mAppId, 0, giftBagAddMessage);
            }
        });
    }

    /**
     * Same pattern as onGiftBagAddMessage: the payload is parsed on the receiving thread and
     * delivered on the main thread.
     */
    private void onGiftBagAcquireMessage(UnicastData msg) {
        GiftBagAcquireMessage giftBagAcquireMessage = UnicastMsgParser.parseGiftBagAcquireMessage(msg.getPayload());
        mainHandler.post(() -> {
            for (IGiftEventCallback callback : giftCallbackList) {
                callback.onGiftBagAcquireUnicast(mAppId, 0, giftBagAcquireMessage);
            }
        });
    }

    /**
     * Same pattern again: listeners receive the parsed package wallet update on the main thread,
     * with 0 as the second argument.
     */
    private void onUpdatePackageWallet(UnicastData msg) {
        PackageWalletUpdateMessage packageWalletUpdateMessage = UnicastMsgParser.parsePackageUpdateMessage(msg.getPayload());
        mainHandler.post(() -> {
            for (IGiftEventCallback callback : giftCallbackList) {
                callback.onPackageWalletUpdate(mAppId, 0, packageWalletUpdateMessage);
            }
        });
    }

    @Override
    public void onBroadcastData(int appId, BroadcastData msg) {
        if (msg.getUri() == 4042323043L) {
            onGiftBroadcastData(msg);
        } else if (msg.getUri() == 4042392419L) {
            onGiftComboFinishData(msg);
        }else if (msg.getUri() == 4042393955L) {
            onMultiGiftBroadcastData(msg);
        } else {
            RevenueLog.error(TAG, "onBroadcastData not match any uri!");
        }
    }

    /**
     * props_id defaults to 0 when it is absent. The gift is looked up under currentUsedchannel,
     * and if it is not cached there the broadcast is logged and dropped, so listeners only hear
     * about gifts that have been loaded. The channel passed to listeners comes from the parsed
     * broadcast.
     */
    private void onGiftBroadcastData(BroadcastData msg) {
        JSONObject jsonObject = msg.getJson();
        int propsId = jsonObject.optInt("props_id", 0);
        int usedChannel = jsonObject.optInt("used_channel", mUsedChannel);
        GiftInfo giftInfo = findGiftById(propsId, currentUsedchannel);
        if (giftInfo != null) {
            GiftBroInfo broadcastInfo = BroadcastMsgParser.parseGiftBroInfo(jsonObject);
            // The cached GiftInfo is attached before posting, so listeners receive the broadcast
            // with its gift details filled in.
            broadcastInfo.giftInfo = giftInfo;
            mainHandler.post(() -> {
                for (IGiftEventCallback callback : giftCallbackList) {
                    callback.onGiftBroadcastInfo(mAppId, broadcastInfo.usedChannel, broadcastInfo);
                }
            });
        } else {
            RevenueLog.error(TAG, "onGiftBroadcastData findGiftInfo == null! propsId = %d", propsId);
        }
    }

    /**
     * Same lookup and drop rule as onGiftBroadcastData, applied to combo-finish broadcasts; the
     * parse only happens after the gift is found.
     */
    private void onGiftComboFinishData(BroadcastData msg) {
        JSONObject jsonObject = msg.getJson();
        int propsId = jsonObject.optInt("props_id", 0);
        int usedChannel = jsonObject.optInt("used_channel", mUsedChannel);
        GiftInfo giftInfo = findGiftById(propsId, currentUsedchannel);
        if (giftInfo != null) {
            GiftComboFinishInfo broadcastInfo = BroadcastMsgParser.parseGiftComboFinishInfo(jsonObject);
            broadcastInfo.giftInfo = giftInfo;
            mainHandler.post(() -> {
                for (IGiftEventCallback callback : giftCallbackList) {
                    callback.onGiftComboFinishInfo(mAppId, broadcastInfo.usedChannel, broadcastInfo);
                }
            });
        } else {
            RevenueLog.error(TAG, "onGiftComboFinishData findGiftInfo == null! propsId = %d", propsId);
        }
    }

    /**
     * Unlike the other two broadcast handlers, this one parses the message before the gift lookup.
     * The parse work is therefore done even when an unknown gift causes the message to be dropped.
     */
    private void onMultiGiftBroadcastData(BroadcastData msg) {
        JSONObject jsonObject = msg.getJson();
        int propsId = jsonObject.optInt("props_id", 0);
        GiftInfo giftInfo = findGiftById(propsId, currentUsedchannel);
        MultiGiftInfo multiGiftInfo = BroadcastMsgParser.parseMultiGiftInfo(jsonObject);
        if (giftInfo != null) {
            multiGiftInfo.giftInfo = giftInfo;
            mainHandler.post(() -> {
                for (IGiftEventCallback callback : giftCallbackList) {
                    callback.onMultiGiftBroadcastInfo(mAppId, multiGiftInfo.usedChannel, multiGiftInfo);
                }
            });
        } else {
            RevenueLog.error(TAG, "onMultiGiftBroadcastData multiGiftInfo == null! propsId = %d", propsId);
        }
    }

    @Override
    public void registerGiftReporter(IGiftReporter giftReporter) {
        // Replaces the default reporter for all later events. Passing null turns reporting off,
        // because every reporting block checks for null.
        this.iGiftReporter = giftReporter;
    }
}
