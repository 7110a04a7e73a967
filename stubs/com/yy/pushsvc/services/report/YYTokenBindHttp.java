// Stand-in for the push server's account-binding HTTP call: binds through YYPushManager.
package com.yy.pushsvc.services.report;

import android.content.Context;

import com.yy.pushsvc.YYPushManager;
import com.yy.pushsvc.model.TicketInfo;

public class YYTokenBindHttp {
    private static final YYTokenBindHttp INSTANCE = new YYTokenBindHttp();

    public static YYTokenBindHttp getinstance() {
        return INSTANCE;
    }

    public int bindAccount(Context context, TicketInfo ticket) {
        return YYPushManager.getInstace().bind(ticket.account, ticket.ticket);
    }
}
