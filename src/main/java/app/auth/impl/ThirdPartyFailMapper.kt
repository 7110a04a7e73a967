/*
 * Converts a third-party failure type to an auth failure category by its numeric type: 0 gives
 * SUCCESS, 1 gives THIRDPARTY_SDK, 2 gives THIRDPARTY_ARCH, and anything else gives UNKNOWN.
 */
package app.auth.impl

import tv.athena.auth.api.AuthFailResult
import tv.athena.thirdparty.api.ThirdPartyFailResult

class ThirdPartyFailMapper {

    companion object {

        @JvmStatic
        fun toAuthFailType(type: ThirdPartyFailResult.FailType): AuthFailResult.FailType {
            return when (type.type) {
                2 -> AuthFailResult.FailType.THIRDPARTY_ARCH
                0 -> AuthFailResult.FailType.SUCCESS
                1 -> AuthFailResult.FailType.THIRDPARTY_SDK
                else -> AuthFailResult.FailType.UNKNOWN
            }
        }
    }
}
