package com.yy.pushsvc;

import android.content.Context;
import android.content.Intent;

import com.yy.pushsvc.bridge.IPreMsgAdapter;
import com.yy.pushsvc.bridge.IPushCallback;
import com.yy.pushsvc.bridge.IYYPushTokenCallback;
import com.yy.pushsvc.core.OptionConfig;
import com.yy.pushsvc.core.log.ILogHandler;
import com.yy.pushsvc.core.log.LogConfig;
import com.yy.pushsvc.register.IAddChannelLister;
import com.yy.pushsvc.register.IRegister;

/**
 * Push SDK entry point. In CorePush, the int results are 0 on success and an error code otherwise.
 */
public interface IDuowanPush extends IAddChannelLister{
    /**
     * setup the config in init
     *
     * @param context context:the system context
     */
    void init(Context context, IYYPushTokenCallback cb, IPushCallback imCallback);


    /**
     * setup the config in init
     *
     * @param context context:the system context
     */
    void init(Context context, IYYPushTokenCallback cb, String opt_id1, String opt_id2, IPushCallback imCallback);

    @Override
    void addChannel(String name, IRegister register);
    /**
     * Returns the context passed to init; in CorePush it is null before init.
     */
    Context getContext();

    void setLogHandler(Context context,ILogHandler logHandler);

    void setLogConfig(LogConfig config);

    /**
     * Superseded by setLogConfig, which takes a full LogConfig.
     */
    @Deprecated
    void setLogDir(String logDir);

    void setOptionConfig(OptionConfig config);

    /**
     * CorePush stores the value as given without validation.
     */
    void setAccountSyncPeriod(int period);
    void setPreMsgAdapter(IPreMsgAdapter adapter);

    void removeNotification(Intent intent);
    int bindAccount(String account, int ticketType, String ticket);
    int unBindAccount(String account);

    /*上报用户点击推送事件
     * @param context: caller's context
     * @param commonMsgId: msg id
     * @param mobilePushId: the push id
	 * @param channelType
     * @return int: 0:if success, else return other error code
     */
    int uploadClickEvtToHiido(Context context, String channelType, long commonMsgId, long mobilePushId);


    /**
     * Same report as the four-argument form with an extra flag; the four-argument form passes
     * false.
     */
    int uploadClickEvtToHiido(Context context, String channelType, long commonMsgId, long mobilePushId,boolean isAppForeground);

    /**
     * CorePush returns -101 when both ids are zero and 0 once the report is queued.
     */
    int uploadNotificationShowEvtToHiido(Context context, String channelType, long commonMsgId, long mobilePushId,boolean inForegroundTop);





    /**
     * add badge count
     * @param badgeCount the session badge count ,only need current session's badge
     */
    int addBadgeCount(int badgeCount);
    /**
     * reduce badge count
     * @param badgeCount the session badge count ,only need current session's badge
     */
    int reduceBadgeCount(int badgeCount);
    /**
     * Clear badge count
     */
    int clearBadgeCount();

    void dealWithCustomNotificaion(String channel, long msgId /* the mobile msg id*/, String apsCustomStr, int id, int pushId);
}
