/*
 * A SlyMessage that carries only a uid, with no code or text.
 */
package app.auth.message

import tv.athena.core.sly.SlyMessage

class UidMessage(
    val uid: Long
) : SlyMessage
