package sdk.account.api.message

import tv.athena.core.sly.SlyMessage

/**
 * The service channel asked again for the token of the anonymously bound uid.
 */
class RefreshTokenMessage(@JvmField val uid: Long) : SlyMessage
