/*
 * Four states; values() and ordinal() follow the declared order, with NOTLOGIN first.
 */
package tv.athena.auth.api

/**
 * 登录状态
 */
enum class AuthState {
    NOTLOGIN,
    LOGINING,
    SUCCESS,
    FAIL
}
