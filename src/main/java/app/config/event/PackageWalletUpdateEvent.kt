/*
 * Takes type and index first, then a nullable message, and only type and index reach
 * RevenueMessage.
 */
package app.config.event

import com.yy.mobile.framework.revenuesdk.gift.bean.PackageWalletUpdateMessage

class PackageWalletUpdateEvent constructor(
    type: Int, index: Int, message: PackageWalletUpdateMessage?
) : RevenueMessage(type, index)
