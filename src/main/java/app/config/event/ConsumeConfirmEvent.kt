/*
 * RevenueMessage subclass that passes only type and index to its superclass.
 */
package app.config.event

import com.yy.mobile.framework.revenuesdk.payapi.bean.ConsumeConfirmMessage

class ConsumeConfirmEvent constructor(
    message: ConsumeConfirmMessage, type: Int, index: Int
) : RevenueMessage(type, index)
