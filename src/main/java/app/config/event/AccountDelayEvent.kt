/*
 * RevenueMessage subclass that passes only type and index to its superclass.
 */
package app.config.event

import com.yy.mobile.framework.revenuesdk.payapi.bean.AccountDelayMessage

class AccountDelayEvent constructor(
    message: AccountDelayMessage, type: Int, index: Int
) : RevenueMessage(type, index)
