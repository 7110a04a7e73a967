/*
 * Event carrying a payload sent to a single uid from a named server function.
 */
package app.service.event

import tv.athena.core.sly.SlyMessage

class ServiceUnicastEvent(val uid: Long, val serverName: String, val funcName: String, val message: ByteArray) :
    SlyMessage {
    /**
     * Leaves out the message bytes.
     */
    override fun toString(): String {
        return "ServiceUnicastEvent(uid=$uid, serverName='$serverName', funcName='$funcName')"
    }
}
