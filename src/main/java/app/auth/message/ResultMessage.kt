/*
 * A SlyMessage that carries a uid, a numeric result code and description text.
 */
package app.auth.message

import tv.athena.core.sly.SlyMessage

class ResultMessage(
    val uid: Long,
    val code: Int,
    val description: String
) : SlyMessage
