/*
 * Holds the user data a third-party login returns.
 */
package app.thirdparty.login

import android.net.Uri

class ThirdPartyUserInfo(
    val token: String,
    val openId: String,
    val userName: String,
    val gender: Int,
    val headerUri: Uri,
    val extInfo: String
) {
    /**
     * Not a constructor parameter, so it starts empty and is assigned after construction; it is
     * the only mutable field.
     */
    var code: String = ""
    override fun toString(): String {
        return "ThirdPartyUserInfo(token='$token', code='$code', openId='$openId', userName='$userName', gender=$gender, headerUri=$headerUri, extInfo=$extInfo)"
    }

}
