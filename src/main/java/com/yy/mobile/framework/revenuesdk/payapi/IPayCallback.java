/*
 * Extends IResult with onPayStart and onPayStatus, so a purchase can report its start and each
 * PurchaseStatus with its PayCallBackBean as well as the final result.
 */
package com.yy.mobile.framework.revenuesdk.payapi;

import com.yy.mobile.framework.revenuesdk.baseapi.IResult;
import com.yy.mobile.framework.revenuesdk.baseapi.PayCallBackBean;
import com.yy.mobile.framework.revenuesdk.baseapi.PurchaseStatus;

/** The answer to a purchase, with each status it passes on the way. */
public interface IPayCallback<T> extends IResult<T> {
    void onPayStart();

    void onPayStatus(PurchaseStatus status, PayCallBackBean payCallBackBean);
}
