package tv.athena.auth.impl.service

/**
 * AuthServiceTokenType.
 */
internal enum class AuthServiceTokenType(val value: Int) {
    /**
     * 新udb token
     */
    TYPE_NEW_UDB_TOKEN(0),

    /**
     * 三方用户token
     */
    TYPE_THIRD_USER_TOKEN(1),

    /**
     * yy udb token
     */
    TYPE_YY_UDB_TOKEN(2)
}
