/*
 * Gives callers the pay service and the gift service of the revenue SDK instance, plus a way to
 * replace its options while it runs.
 */
package com.yy.mobile.framework.revenuesdk;

import com.yy.mobile.framework.revenuesdk.gift.IGiftService;
import com.yy.mobile.framework.revenuesdk.payapi.IAppPayService;

import sdk.pay.core.base.revenue.RevenueOptions;

/** The revenue SDK of one app id: its pay and gift services. */
public interface IRevenue {
    IAppPayService getAppPayService();

    IGiftService getGiftService();

    /** Makes both services send through the options' data sender from now on. */
    void updateConfig(RevenueOptions options);
}
