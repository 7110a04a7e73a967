/*
 * Abstract base for the push interface that hands each call to a manager, store or reporter. Init
 * keeps the context and forwards everything to the push manager singleton. bindAccount,
 * unBindAccount and removeNotification use that stored context, so init must run first. Config
 * setters ignore null and keep the earlier config. The two report methods log the call, reject a
 * message whose ids are both zero with -101, and otherwise hand it to the token store and return
 * 0.
 */
package com.yy.pushsvc;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.yy.pushsvc.bridge.IPreMsgAdapter;
import com.yy.pushsvc.bridge.IPushCallback;
import com.yy.pushsvc.bridge.IYYPushTokenCallback;
import com.yy.pushsvc.bridge.YYPushCallBackManager;
import com.yy.pushsvc.core.AppInfo;
import com.yy.pushsvc.core.OptionConfig;
import com.yy.pushsvc.core.log.ILogHandler;
import com.yy.pushsvc.core.log.LogConfig;
import com.yy.pushsvc.core.log.LogcatHandler;
import com.yy.pushsvc.core.log.PushLog;
import com.yy.pushsvc.model.TicketInfo;
import com.yy.pushsvc.model.TokenStore;
import com.yy.pushsvc.register.IRegister;
import com.yy.pushsvc.services.report.YYTokenBindHttp;
import com.yy.pushsvc.services.report.YYTokenUnBindHttp;

 public abstract class CorePush implements IDuowanPush {
    public static final String TAG = "CorePush";
    public static final String NOTIFICATION_ID = "notificationId";

    /**
     * Stays null until init runs.
     */
    public Context mContext = null;


    @Override
    public void init(Context context, IYYPushTokenCallback token_callback, String opt, String version, IPushCallback im_callback) {
        mContext = context;
        YYPushManager.getInstace().init(context, token_callback, opt, version, im_callback);

    }

    @Override
    public void addChannel(String channelID, IRegister register) {
        YYPushManager.getInstace().addChannel(channelID, register);
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public void setLogConfig(LogConfig config) {
        // A null config is ignored, so any config set earlier stays in force.
        if (config == null) {
            return;
        }
        AppInfo.instance().setLogConfig(config);
    }


    @Override
    @Deprecated
    public void setLogDir(String logDir) {
        if (logDir == null) {
            return;
        }
        // Builds a log config from the directory with fixed flags false and true.
        AppInfo.instance().setLogConfig(new LogConfig(logDir, false, true));
    }

    @Override
    public void setAccountSyncPeriod(int period) {
        // Writes a static field, so the period applies to the manager as a whole, not to this
        // object.
        YYPushManager.syncPeriod = period;
    }

    @Override
    public void setOptionConfig(OptionConfig config) {
        if (config == null) {
            return;
        }
        AppInfo.instance().setOptConfig(config);
    }

    @Override
    public void setPreMsgAdapter(IPreMsgAdapter adapter) {
        YYPushCallBackManager.getInstance().setPreMsgAdapter(adapter);
    }

    @Override
    public void setLogHandler(Context context,ILogHandler handler) {
        if (handler == null) {
            // A null handler is replaced by a logcat handler, so the logger always gets a handler.
            handler = new LogcatHandler(context, null);
        }
        PushLog.inst().init(context, handler);
    }


    @Override
    public int bindAccount(String account, int ticketType, String ticket) {
        return YYTokenBindHttp.getinstance().bindAccount(mContext, new TicketInfo(account, ticketType, ticket));
    }

    @Override
    public int unBindAccount(String account) {
        return YYTokenUnBindHttp.getinstance().unBindAccount(mContext, account);
    }


    @Override
    public int uploadClickEvtToHiido(Context context, String channelType, long msgId, long pushId) {
        // The four-argument form always reports the foreground flag as false.
        return uploadClickEvtToHiido(context,channelType,msgId,pushId,false);
    }

    @Override
    public int uploadNotificationShowEvtToHiido(Context context, String channelType, long msgId, long pushId, boolean appForeground) {
        PushLog.inst().log("CorePush.uploadNotificationShowEvtToHiido msgid:" + msgId + ", pushid:" + pushId+", channelType:"+channelType+", isUnreadMsg:"+appForeground);
        // Rejects the report only when both ids are zero; for example, msgId 0 with pushId 5 is
        // still uploaded.
        if (pushId == 0 && msgId == 0) {
            return -101;
        } else {
            TokenStore.getInstance().uploadNotificationShowReport(context,channelType, msgId, pushId,appForeground);
            return 0;
        }
    }

    @Override
    public int uploadClickEvtToHiido(Context context, String channelType, long msgId, long pushId,boolean isAppForeground) {
        PushLog.inst().log("CorePush.uploadClickEvtToHiido msgid:" + msgId + ", pushid:" + pushId+", channelType:"+channelType);
        // Same rule as the show report: -101 only when both ids are zero.
        if (pushId == 0 && msgId == 0) {
            return -101;
        } else {
            // 4: click event
            TokenStore.getInstance().uploadChannelReportStatistics(context,channelType, msgId, pushId, 4,isAppForeground);
            return 0;
        }
    }

    @Override
    public void removeNotification(Intent intent) {
        try {
            // Without the extra nothing is cancelled, so the default of 0 in getIntExtra is never
            // used.
            if (intent != null && intent.hasExtra(NOTIFICATION_ID)) {

                int id = intent.getIntExtra(NOTIFICATION_ID, 0);
                // If init has not run, getContext returns null and this line throws; the catch
                // below logs the error and the method returns.
                NotificationManager nM = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                nM.cancel(id);
            }
        }catch (Throwable e) {
            PushLog.inst().log("CorePush,"+e);
        }
    }
}
