/*
 * RevenueMessage subclass that passes only type and index to its superclass.
 */
package app.config.event

import com.yy.mobile.framework.revenuesdk.payapi.bean.CurrencyChargeMessage

class CurrencyChargeEvent constructor(
    message: CurrencyChargeMessage, type: Int, index: Int
) : RevenueMessage(type, index)
