/*
 * Runnable that hands a prepared ReportPurchaseReqParams to impl.doHangJob with
 * PayType.GOOGLE_PLAY, taking impl and context from the UnconsumedOrderCallback that built it; the
 * outcome reaches that callback's result through GooglePlayResultForwarder.
 */
package com.yy.mobile.framework.revenuesdk.payservice;

import com.yy.mobile.framework.revenuesdk.payapi.PayType;
import com.yy.mobile.framework.revenuesdk.payapi.request.ReportPurchaseReqParams;

/**
 * 用于消耗订单
 */
public class GooglePlayPayRunnable implements Runnable {

    public final UnconsumedOrderCallback callback;
    public final ReportPurchaseReqParams params;

    public GooglePlayPayRunnable(UnconsumedOrderCallback callback, ReportPurchaseReqParams params) {
        this.callback = callback;
        this.params = params;
    }

    @Override
    public void run() {
        callback.impl.doHangJob(callback.context, params, PayType.GOOGLE_PLAY, new GooglePlayResultForwarder(this));
    }
}
