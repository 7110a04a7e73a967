/*
 * Singleton push entry point built on the core push class. Its init marks the app as abroad and
 * initialises two registrars with this instance. It sets up the template manager only in the main
 * process, then runs the core init. Template config, custom notifications and badge counts are all
 * handed to the template manager.
 */
package com.yy.pushsvc;

import android.content.Context;

import com.yy.pushsvc.bridge.IPushCallback;
import com.yy.pushsvc.bridge.IYYPushTokenCallback;
import com.yy.pushsvc.core.AppInfo;
import com.yy.pushsvc.register.RegisterFcm;
import com.yy.pushsvc.register.RegisterYYPush;
import com.yy.pushsvc.template.TemplateConfig;
import com.yy.pushsvc.template.TemplateManager;
import com.yy.pushsvc.util.AppRuntimeUtil;

public class BasePush extends CorePush {
    public static String TAG = "YYPush";
    public static class Holder {
        /**
         * The holder class creates the instance only when getInstace first reads it, and class
         * initialisation makes that creation thread-safe.
         */
        public static BasePush instance = new BasePush();
    }

    public static BasePush getInstace() {
        return Holder.instance;
    }

    @Override
    public void init(Context context, IYYPushTokenCallback token_callback, IPushCallback im_callback) {
        // The short form passes empty strings for opt and version to the full init.
        init(context, token_callback, "", "", im_callback);
    }

    @Override
    public void init(Context context, IYYPushTokenCallback token_callback, String opt, String version, IPushCallback im_callback) {
        // The abroad flag and both registrars are set before super.init, so they are in place when
        // the core init runs.
        AppInfo.setAbroad(true);
        RegisterYYPush.getInstance().init(this);
        RegisterFcm.getInstance().init(this);

        //添加多进程的判断
        if (AppRuntimeUtil.isMainProcess(context))
            TemplateManager.getInstance().init(context);
        super.init(context, token_callback, opt, version, im_callback);
    }

    public void setTemplateConfig( TemplateConfig config) {
        TemplateManager.getInstance().setConfig(config);
    }

    @Override
    public void dealWithCustomNotificaion(String channel, long msgId /* the mobile msg id*/, String apsCustomStr, int id, int pushId) {
        TemplateManager.getInstance().dealWithCustomImMsg(channel,msgId,apsCustomStr,id,pushId);
    }

    @Override
    public int addBadgeCount(int badgeCount) {
        return TemplateManager.getInstance().addBadgeCount(badgeCount);
    }

    @Override
    public int reduceBadgeCount(int badgeCount) {
        return TemplateManager.getInstance().reduceBadgeCount(badgeCount);
    }

    @Override
    public int clearBadgeCount() {
        return TemplateManager.getInstance().clearBadgeCount();
    }
}
