package tv.athena.service.api

interface ITokenProvider {
    /**
     * Returns the token string associated with the given sequence value.
     */
    fun getToken(sequence: Long): String
}
