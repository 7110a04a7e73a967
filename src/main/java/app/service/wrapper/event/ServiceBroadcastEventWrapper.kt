/*
 * SlyMessage wrapper that renames a broadcast event's fields: id is the group id, sender is the
 * server name and data is the raw message bytes. As a data class, equality and hashing use only
 * the wrapped event.
 */
package app.service.wrapper.event

import app.service.event.ServiceBroadcastEvent
import tv.athena.core.sly.SlyMessage

data class ServiceBroadcastEventWrapper(private val event: ServiceBroadcastEvent) : SlyMessage {

    val name: String
        get() = event.funcName

    val id: Long
        get() = event.groupId

    val groupType: Long
        get() = event.groupType

    val data: ByteArray
        get() = event.message

    val sender: String
        get() = event.serverName

    val uid: Long
        get() = event.uid
}
