/*
 * Event carrying a broadcast payload addressed to a group named by a string instead of numeric
 * ids.
 */
package app.service.event

import tv.athena.core.sly.SlyMessage

class ServiceBroadcastStrGroupEvent(
    val uid: Long,
    val groupString: String,
    val serverName: String,
    val funcName: String,
    val message: ByteArray
) :
    SlyMessage {
    /**
     * Payload bytes are left out of the text.
     */
    override fun toString(): String {
        return "ServiceBroadcastStrGroupEvent(uid=$uid, groupString='$groupString', serverName='$serverName', funcName='$funcName')"
    }
}
