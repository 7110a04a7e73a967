/*
 * Supplies a token per uid; AuthBindService wraps it as an ITokenProvider.
 */
package tv.athena.auth.impl.service

interface AuthTokenProvider {
    fun getToken(uid:Long):String
}
