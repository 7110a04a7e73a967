/*
 * The listener type that IAppPayService.addPayListener accepts, with one callback per kind of
 * pushed message; each message carries the uid and order id it concerns.
 */
package com.yy.mobile.framework.revenuesdk.payapi;

import com.yy.mobile.framework.revenuesdk.payapi.bean.AccountDelayMessage;
import com.yy.mobile.framework.revenuesdk.payapi.bean.ConsumeConfirmMessage;
import com.yy.mobile.framework.revenuesdk.payapi.bean.CurrencyChargeMessage;

/** The pay messages the revenue backend pushes to this user. */
public interface IAppPayServiceListener {
    void onConsumeConfirmMessage(ConsumeConfirmMessage message);

    void onAccountDelayMessage(AccountDelayMessage message);

    void onCurrencyChargeMessage(CurrencyChargeMessage message);
}
