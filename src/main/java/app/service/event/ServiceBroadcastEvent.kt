/*
 * Event carrying a group broadcast payload, with the target identified by numeric group type and
 * id.
 */
package app.service.event

import tv.athena.core.sly.SlyMessage

class ServiceBroadcastEvent(
    val uid: Long,
    val groupType: Long,
    val groupId: Long,
    val serverName: String,
    val funcName: String,
    val message: ByteArray
) :
    SlyMessage {
    /**
     * Leaves out message, so the payload bytes never appear in logs.
     */
    override fun toString(): String {
        return "ServiceBroadcastEvent(uid=$uid, groupType=$groupType, groupId=$groupId, serverName='$serverName', funcName='$funcName')"
    }
}
