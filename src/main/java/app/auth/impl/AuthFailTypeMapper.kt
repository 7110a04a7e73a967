/*
 * Maps an integer error code to an auth failure category: codes 0, 1, 3 and 4 each have their own
 * category, and any other code, including 2, gives UNKNOWN.
 */
package app.auth.impl

import tv.athena.auth.api.AuthFailResult

object AuthFailTypeMapper {
    @JvmStatic
    fun fromErrorCode(errorCode: Int): AuthFailResult.FailType {
         return when(errorCode) {
            0 -> AuthFailResult.FailType.SERVICE_SDK
            1 -> AuthFailResult.FailType.SERVICE_SERVER
            3 -> AuthFailResult.FailType.AUTH_SDK
            4 -> AuthFailResult.FailType.AUTH_SERVER
            else -> AuthFailResult.FailType.UNKNOWN
        }
    }
}
