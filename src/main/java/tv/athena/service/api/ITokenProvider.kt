package tv.athena.service.api

interface ITokenProvider {
    /**
     * Returns the token string of the given uid.
     */
    fun getToken(uid: Long): String
}
