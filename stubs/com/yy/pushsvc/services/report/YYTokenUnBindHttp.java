// Stand-in for the push server's account-unbinding HTTP call: unbinds through YYPushManager.
package com.yy.pushsvc.services.report;

import android.content.Context;

import com.yy.pushsvc.YYPushManager;

public class YYTokenUnBindHttp {
    private static final YYTokenUnBindHttp INSTANCE = new YYTokenUnBindHttp();

    public static YYTokenUnBindHttp getinstance() {
        return INSTANCE;
    }

    public int unBindAccount(Context context, String account) {
        return YYPushManager.getInstace().unbind(account);
    }
}
