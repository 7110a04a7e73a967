/*
 * Carries a login outcome code and the token, which may be null.
 */
package tv.athena.thirdparty.impl.facebook

/**
 * What the Facebook login screen sent back: its outcome and the access token, if any.
 */
class FacebookResult(val code: Code, val token: String?) {
    enum class Code {
        SUCCESS,
        CANCEL,
        ERROR
    }
}
