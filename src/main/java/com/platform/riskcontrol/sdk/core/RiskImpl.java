/*
 * Runs risk-control challenges for the app. A caller or a push message supplies a challenge info
 * string, which is parsed into a RiskContext, queued in pendingRiskInfos and shown in H5Activity
 * one at a time. The activity answers through the shared resultReceiver, which calls the caller
 * back, reports the outcome, drops the entry and launches the next queued challenge.
 * challengeTimes limits each key to one accepted start per CHALLENGE_INTERVAL_MS until a result
 * for it arrives. getInstance must create the singleton before init, and init must run before any
 * challenge, since it sets the config, app context, sender and reporter that the other methods
 * read.
 */
package com.platform.riskcontrol.sdk.core;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.text.TextUtils;

import risk.control.sdk.core.internal.RiskConfig;
import risk.control.sdk.core.internal.model.RiskContext;
import risk.control.sdk.core.internal.model.RiskInfo;
import risk.control.sdk.core.internal.util.RiskLogger;
import risk.control.sdk.core.internal.util.constants.RiskBundleKeys;
import risk.control.sdk.core.internal.transport.RiskSender;
import risk.control.sdk.core.internal.protocol.AckPacket;
import risk.control.sdk.core.internal.protocol.ChallengeBuilder;
import risk.control.sdk.core.internal.protocol.PushChallenge;
import risk.report.DefaultRiskReporter;
import risk.control.sdk.core.internal.report.ReportConfig;
import risk.report.RiskReportHelper;

import com.platform.riskcontrol.sdk.core.common.IRLogDelegate;
import com.platform.riskcontrol.sdk.core.common.IResult;
import com.platform.riskcontrol.sdk.core.net.NetworkReceiver;
import com.platform.riskcontrol.sdk.core.report.IRiskBaseReporter;
import com.platform.riskcontrol.sdk.core.report.IRiskReport;
import com.platform.riskcontrol.sdk.core.ui.H5Activity;
import com.yy.platform.baseservice.IChannelListener;
import com.yy.platform.baseservice.YYServiceCore;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RiskImpl implements IRisk {

    public String TAG = RiskImpl.class.getSimpleName();


    public NetworkReceiver networkReceiver = null;
    public IRiskReport riskReporter;
    public IRLogDelegate logDelegate = null;

    /**
     * Challenges waiting for a result, in arrival order; index 0 is the one whose page is open or
     * about to open, and the result receiver removes entries and launches the next head.
     */
    public Vector<RiskInfo> pendingRiskInfos = new Vector<>();


    // 间隔时间段内只发起一次挑战
    public static long CHALLENGE_INTERVAL_MS = 60 * 1000;
    /**
     * Maps a riskKey (key + secKey) to the time in milliseconds when its challenge was last
     * accepted; the entry is removed once a result for that key arrives.
     */
    public ConcurrentHashMap<String, Long> challengeTimes = new ConcurrentHashMap<>();

    // 发送Ack的回执
    public RiskSender riskSender;
    public RiskConfig riskConfig;

    /**
     * Stays empty until initReporter gets an id from a configured reporter; it is sent as hdid in
     * the ext data and with every report.
     */
    public String deviceId = "";

    /**
     * Set only by getInstance; init does nothing while it is null.
     */
    public volatile static IRisk instance;

    // APP上下文
    public Context appContext;


    /**
     * Double-checked locking: the volatile field lets the unlocked first read see a fully built
     * instance, and the second check inside the lock stops two threads from each creating one.
     */
    public static IRisk getInstance() {
        if (instance == null) {
            synchronized (RiskImpl.class) {
                if (instance == null) {
                    instance = new RiskImpl();
                }
            }
        }
        return instance;
    }

    /**
     * 获取默认ext信息
     * return default ext info
     */
    @Override
    public Map<String, String> getDefaultExt() {

        String riskExt = "";

        JSONObject ext = new JSONObject();
        try {
            ext.putOpt("riskSDKVer", "2.0.6.10");
            ext.putOpt("hdid", deviceId);
        } catch (JSONException e) {
            e.printStackTrace();
            RiskLogger.warn(TAG, "getDefaultExt error:" + e.getMessage());
        }

        riskExt = ext.toString();

        Map<String, String> extInfo = new HashMap<>();
        extInfo.put("riskmp_ext", riskExt);
        RiskLogger.debug(TAG, "riskmp_ext:" + riskExt);

        return extInfo;
    }

    /**
     * 获取风控配置信息
     *
     * @return 返回风控配置信息
     */
    @Override
    public RiskConfig getRiskConfig() {
        return this.riskConfig;
    }

    /**
     * Parses info, queues it unless the same key was accepted within the throttle window, and
     * returns the context to launch, or null when nothing should be sent now; it never launches
     * anything itself.
     */
    public final RiskContext addChallenge(String info, final IVerifyResult<String> verifyResultCallback) {
        RiskContext riskContext = buildChallenge(info, verifyResultCallback);

        RiskLogger.debug(TAG, "challengeJsonInfo:" + riskContext);


        // A null callback makes the call a silent no-op; a null parsed context is answered with -3
        // and nothing is queued.
        if (riskContext == null || verifyResultCallback == null) {
            if (verifyResultCallback != null) verifyResultCallback.onVerifyResult("", -3);
            return null;
        } else {
            // The pending entry, the throttle map, the page's RISK_KEY extra and findRiskInfo all
            // use this same key + secKey string, so a result can be matched back to its entry.
            String riskKey = riskContext.key + riskContext.secKey;

            // 将当前info添加到待挑战列表
            RiskInfo pendingRiskInfo = new RiskInfo();
            pendingRiskInfo.riskKey = riskContext.key + riskContext.secKey;
            pendingRiskInfo.info = info;
            pendingRiskInfo.callback = verifyResultCallback;

            // 如果还没有记录，说明还未触发过
            Long lastChallengeTime = challengeTimes.putIfAbsent(riskKey, System.currentTimeMillis());
            if (lastChallengeTime == null) {
                pendingRiskInfos.add(pendingRiskInfo);
            } else {
                // 如果已经存在 当前 时间
                long currentTime = System.currentTimeMillis();

                // Example: a start recorded at 0 ms and a repeat at 30000 ms gives 30000 <= 60000,
                // so the repeat is refused with -4; at 70000 ms it passes, the time is overwritten
                // and the info is queued. A gap of exactly 60000 ms is still refused.
                if (currentTime - lastChallengeTime <= CHALLENGE_INTERVAL_MS) {
                    String msg = "this metods already challenged!";
                    verifyResultCallback.onVerifyResult("", -4);

                    // The refused attempt is reported with the current session id, code -4, zero
                    // retries and timing, and beforeload page status.
                    if (riskContext != null && riskConfig != null) {
                        riskContext.sessionId = riskConfig.getSessionId();
                    }

                    String webPageLoadTime = "0";
                    String webStatus = "beforeload";
                    String webPageRuntimeError = "";
                    String webPageSyntaxError = "";
                    String webPageCrashError = "";
                    RiskReportHelper.sendReport(riskContext, -4, msg, 0,
                            0, 0, -2, deviceId, webPageLoadTime, webStatus, webPageRuntimeError,
                            webPageSyntaxError, webPageCrashError, riskReporter);
                    // A throttled call returns null, as nothing was queued, so addInfoAndSend sends nothing.
                    return null;
                } else {
                    // Overwriting the time restarts the window from this accepted call.
                    challengeTimes.put(riskKey, currentTime);
                    pendingRiskInfos.add(pendingRiskInfo);
                }
            }
            return riskContext;
        }
    }


    /**
     * Only acts once the singleton exists. Order matters: riskConfig and appContext are set first
     * because registerNetworkReceiver uses appContext and initReporter reads both. The log
     * delegate is installed before the other steps so their log lines reach it. Each call
     * registers a new network receiver and, with push enabled, a new push listener.
     */
    @Override
    public void init(RiskConfig config) {
        if (instance != null) {
            synchronized (RiskImpl.class) {

                this.riskConfig = config; // set config
                appContext = config.getContext();

                riskSender = new RiskSender();

                //注册网络监听
                initLogDelegate(config);
                registerNetworkReceiver();
                initReporter(config);

                // 开启推送时初始化监听推送
                if (config.isPushEnabled()) {
                    registerPushListener();
                }
            }
        }
    }

    /**
     * 内部方法，添加一个挑战信息并且触发发送该挑战
     *
     * @param infoString                 传入的挑战信息
     * @param context                    上下文
     * @param resultReceiver             resultreceiver
     * @param verifyResultCallback       结果回调
     */
    public void addInfoAndSend(Context context, String infoString,
                               ResultReceiver resultReceiver, final IVerifyResult<String> verifyResultCallback) {
        // addChallenge returns null when it refused or could not build the challenge; it has then
        // already answered any non-null callback.
        RiskContext riskContext = addChallenge(infoString, verifyResultCallback);
        if (riskContext != null) {

            sendChallenge(context, riskContext, resultReceiver);
        }

    }

    /**
     * Built on the main looper, so every result, whether from the page or from answerNotLaunched,
     * is handled on the main thread.
     */
    public ResultReceiver resultReceiver = new ResultReceiver(new Handler(Looper.getMainLooper())) {

        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {

            int responseCode = resultData.getInt(RiskBundleKeys.Extra.RESPONSE_CODE);
            resultData.getString(RiskBundleKeys.Extra.MESSAGE);

            String verifyString = resultData.getString(RiskBundleKeys.Extra.VERIFY_CODE);

            String riskKey = resultData.getString(RiskBundleKeys.Extra.RISK_KEY);

            // Clearing the throttle time lets the same key be challenged again at once after it
            // has finished.
            if (riskKey != null && challengeTimes != null) {
                challengeTimes.remove(riskKey);
            }

            // 完成页面直接回调
            RiskInfo riskInfo = findRiskInfo(riskKey, pendingRiskInfos);
            // The caller is answered first, then the outcome is reported and the entry is dropped
            // from the queue.
            if (riskInfo != null) {
                final IVerifyResult<String> verifyResultCallback = riskInfo.callback;

                RiskLogger.error(TAG, "onReceiveResult----verifycode:%s---responeCode:%d", verifyString, responseCode);

                // 挑战结果反馈给业务
                verifyResultCallback.onVerifyResult(verifyString, responseCode);

                // Retry counts, start time and page details come from the page's bundle; a missing
                // int or long reads as 0 and a missing string as null.
                int retry = resultData.getInt(RiskBundleKeys.Extra.EXTRA_INT1);
                int retryMax = resultData.getInt(RiskBundleKeys.Extra.EXTRA_INT2);
                long challengeTime = resultData.getLong(RiskBundleKeys.Extra.TIMESTAMP);
                String webPageLoadTime = resultData.getString(RiskBundleKeys.Extra.EXTRA_STR1);
                String webStatus = resultData.getString(RiskBundleKeys.Extra.EXTRA_STR2);

                String webPageRuntimeError = resultData.getString(RiskBundleKeys.Extra.EXTRA_STR3);
                String webPageSyntaxError = resultData.getString(RiskBundleKeys.Extra.EXTRA_STR4);
                String webPageCrashError = resultData.getString(RiskBundleKeys.Extra.EXTRA_STR5);

                // RiskInfo does not keep the original RiskContext, so it is rebuilt from the
                // stored info string for the report.
                RiskContext riskContext = buildChallenge(riskInfo.info, riskInfo.callback);
                if (riskContext != null && riskConfig != null) {
                    riskContext.sessionId = riskConfig.getSessionId();
                }

                // 上报返回结果
                RiskReportHelper.sendReport(riskContext, responseCode, "",
                        retry, retryMax, challengeTime, resultCode, deviceId,
                        webPageLoadTime, webStatus, webPageRuntimeError, webPageSyntaxError, webPageCrashError,
                        riskReporter);


                // 删除已响应结果的对象
                pendingRiskInfos.remove(riskInfo);
            } else {
                RiskLogger.warn(TAG, "onReceiveResult ---- riskInfo = null---riskKey:" + riskKey);
            }

            // 本次回调结束，还存在待挑战的对象，继续挑出第一个出来挑战
            if (pendingRiskInfos.size() > 0) {
                // After any result, even one with no matching entry, the head of the queue is
                // launched with the app context; this drains the queue one challenge per result,
                // without a new throttle check.
                RiskInfo riskInfoToChallenge = pendingRiskInfos.get(0);
                if (riskInfoToChallenge != null) {
                    RiskContext riskContext = buildChallenge(riskInfoToChallenge.info, riskInfoToChallenge.callback);
                    sendChallenge(appContext, riskContext, resultReceiver);
                }

            }
        }


    };


    /**
     * Linear search for the first pending entry whose riskKey equals the given key; with duplicate
     * keys the oldest wins, and null is returned when none match.
     */
    public final RiskInfo findRiskInfo(String riskKey, Vector<RiskInfo> pendingRiskInfos) {
        for (RiskInfo riskInfo : pendingRiskInfos) {
            if (riskInfo.riskKey.equals(riskKey)) {
                return riskInfo;
            }
        }
        return null;
    }

    /**
     * Once set, RiskLogger output goes to the app's delegate; without one, only the warning is
     * logged.
     */
    public final void initLogDelegate(RiskConfig config) {
        logDelegate = config.getLogDelegate();
        if (logDelegate != null) {
            RiskLogger.warn(TAG, "iRLogDelegate != null");
            RiskLogger.setLogDelegate(logDelegate);
        } else {
            RiskLogger.warn(TAG, "iRLogDelegate == null");
        }
    }

    /**
     * Needs appContext, so it runs after init has set it; the receiver is registered on the app
     * context for connectivity changes.
     */
    public final void registerNetworkReceiver() {

        networkReceiver = new NetworkReceiver(appContext);
        //网络状态变化广播接收
        networkReceiver.start();

        IntentFilter networkReceiverFilter = new IntentFilter();
        networkReceiverFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        appContext.registerReceiver(networkReceiver, networkReceiverFilter);
    }


    /**
     * Registers with the shared service channel; only unicasts with serviceType riskmp and
     * methodType challenge are handled, and the rest are ignored.
     */
    public final void registerPushListener() {
        //接收挑战服务端的下行通知，监听推送通道
        YYServiceCore.getInstance().registUnicastListener(new IChannelListener.IServiceUnicastNotify() {
            @Override
            public void onUnicast(long reqSeq, String serviceType,
                                  String methodType, String fromUid, byte[] data) {

                boolean isPushRisk = false;
                if (serviceType.equals("riskmp")) {
                    if (methodType.equals("challenge"))
                        isPushRisk = true;
                }

                if (isPushRisk) {
                    //进行解析协议
                    try {
                        // A push-started challenge has no app caller waiting, so its result is
                        // only logged.
                        final IVerifyResult<String> verifyResultCallback = new IVerifyResult<String>() {

                            @Override
                            public void onVerifyResult(String verifyResultContent, int code) {
                                RiskLogger.debug(TAG, "PushRisk----onVerifyResult:" + verifyResultContent + "锛宑ode:" + code);
                            }
                        };

                        //推送解析协议
                        String pushMessageJsonString = new String(data, "UTF-8");
                        // The payload is decoded as UTF-8 and parsed, acknowledged before the view
                        // is shown, then sent through the same queue as challenges the app
                        // requests.
                        PushChallenge pushChallenge = new PushChallenge(pushMessageJsonString, verifyResultCallback);

                        //回包Ack
                        sendAckToServer(pushChallenge);

                        showVerifyViewWithInfoString(pushChallenge.info, verifyResultCallback);

                    } catch (UnsupportedEncodingException e) {
                        RiskLogger.warn(TAG, "PushRisk----UnsupportedEncodingException:" + e.getMessage());
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Needs appContext and this.riskConfig already set by init. Without a reporter, deviceId stays
     * empty but a DefaultRiskReporter is still created around the null reporter.
     */
    public final void initReporter(RiskConfig config) {
        IRiskBaseReporter reporter = config.getReporter();
        if (reporter != null) {
            deviceId = reporter.getHidoDeviceId(appContext);
        }
        riskReporter = new DefaultRiskReporter(reporter);
        ReportConfig.Global.platform = 2;
        // No separator is added, so a release of "14" gives "Android14".
        ReportConfig.Global.osVersion = "Android" + Build.VERSION.RELEASE;

        // A null app key leaves any earlier global value in place.
        if (this.riskConfig.getAppKey() != null)
            ReportConfig.Global.appKey = this.riskConfig.getAppKey();
    }

    /**
     * The builder's riskContext can be null; addChallenge answers a null context with -3.
     */
    public final RiskContext buildChallenge(String info, IVerifyResult<String> verifyResultCallback) {
        return new ChallengeBuilder(info, verifyResultCallback).riskContext;
    }


    public void sendChallenge(Context context, RiskContext riskContext, ResultReceiver resultReceiver) {
        // Without a URL nothing is launched, and the challenge is answered with code -3.
        if (riskContext.url == null || TextUtils.isEmpty(riskContext.url)) {
            answerNotLaunched(riskContext, resultReceiver);
            return;
        }
        // showType "h5" is checked first. Otherwise only challengeType "native" opens the
        // activity, in native mode; any other combination launches nothing and is answered with -3.
        if (riskContext.showType.equals("h5")) {
            // A null context only logs a warning here; the launch is still attempted.
            if (context == null) {
                RiskLogger.warn(TAG, "sendChallenge-----sAppContext == null");
            }
            startH5Activity(context,
                    RiskBundleKeys.Types.H5,
                    resultReceiver,
                    riskContext.title,
                    riskContext.url,
                    riskContext.key,
                    riskContext.secKey,
                    riskContext.timeout);

        } else if (riskContext.challengeType.equals("native")) {
            //原生验证
            startH5Activity(context,
                    RiskBundleKeys.Types.NATIVE,
                    resultReceiver,
                    riskContext.title,
                    riskContext.url,
                    riskContext.key,
                    riskContext.secKey,
                    riskContext.timeout);
        } else {
            answerNotLaunched(riskContext, resultReceiver);
        }
    }

    /**
     * Gives a challenge that opens no page its result through the receiver, as the page would, so
     * that it leaves the queue and the next one is sent.
     */
    public final void answerNotLaunched(RiskContext riskContext, ResultReceiver resultReceiver) {
        Bundle result = new Bundle();
        result.putInt(RiskBundleKeys.Extra.RESPONSE_CODE, -3);
        result.putString(RiskBundleKeys.Extra.VERIFY_CODE, "");
        // Uses the same key + secKey form as startH5Activity so onReceiveResult finds and removes
        // the pending entry; -3 is also passed as the result code that goes into the report.
        result.putString(RiskBundleKeys.Extra.RISK_KEY, riskContext.key + riskContext.secKey);
        resultReceiver.send(-3, result);
    }

    /**
     * 单播推送的ACK回包
     */
    public final void sendAckToServer(PushChallenge pushChallenge) {
        // Echoes the push's message id, user id and protocol name back to the server; success or
        // failure is only logged, and nothing is retried.
        AckPacket ackPacket = new AckPacket(pushChallenge.messageId, pushChallenge.userId, pushChallenge.protocolName);


        // Requires init to have set riskSender and riskConfig.
        this.riskSender.sendData(ackPacket.getProtocol(), riskConfig.getServiceUri(), new IResult<String>() {
            @Override
            public void onSuccess(String data) {
                RiskLogger.debug(TAG, "sendServiceUnicastACK----success");
            }

            @Override
            public void onFail(int errCode, String message) {
                RiskLogger.debug(TAG, "sendServiceUnicastACK----fail");
            }
        });
    }

    /**
     * Public entry point. A null or empty info is answered with -3 and is not queued. When a
     * challenge is already pending, the new one is only queued and the result receiver launches it
     * later; otherwise it is queued and launched now.
     */
    @Override
    public void showVerifyViewWithInfoString(String infoString, IVerifyResult<String> verifyResultCallback) {

        if (infoString == null || infoString.equals("")) {
            verifyResultCallback.onVerifyResult("", -3);
            return;
        }

        // 如果当前存在等待处理的挑战
        if (pendingRiskInfos.size() > 0) {
            RiskLogger.debug(TAG, "showVerifyViewWithInfoString----addInfoToList:" + infoString);
            addChallenge(infoString, verifyResultCallback);
        } else {
            RiskLogger.debug(TAG, "showVerifyViewWithInfoString----addInfoToListAndSend:" + infoString);
            addInfoAndSend(appContext, infoString, resultReceiver, verifyResultCallback);
        }
    }


    /**
     * Passes the receiver as a parcelable so H5Activity can send its result back, and passes key +
     * secKey as RISK_KEY so that result matches the queued entry.
     */
    public final void startH5Activity(Context c, String type, ResultReceiver receiver,
                                 String title, String url, String key, String secKey, int time) {
        //进行跳转
        key = key + secKey;
        Intent intent = new Intent(c, H5Activity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(RiskBundleKeys.Extra.RECEIVER, receiver);
        bundle.putString(RiskBundleKeys.Extra.TITLE, title);
        bundle.putString(RiskBundleKeys.Extra.URL, url);
        bundle.putString(RiskBundleKeys.Extra.RISK_KEY, key);
        bundle.putInt(RiskBundleKeys.Extra.TIMEOUT, time);
        intent.putExtras(bundle);
        // NEW_TASK is required when an activity is started from a non-activity context, such as
        // the application context the queue uses.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //开启H5Activity进行验证
        c.startActivity(intent);
    }
}
