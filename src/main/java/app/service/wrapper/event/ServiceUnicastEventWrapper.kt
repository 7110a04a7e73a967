/*
 * SlyMessage wrapper for a unicast event; unlike the broadcast wrapper, id here is the uid, and no
 * group fields are exposed.
 */
package app.service.wrapper.event

import app.service.event.ServiceUnicastEvent
import tv.athena.core.sly.SlyMessage

data class ServiceUnicastEventWrapper(private val event: ServiceUnicastEvent) : SlyMessage{

    val name: String
        get() = event.funcName

    val data: ByteArray
        get() = event.message

    val sender: String
        get() = event.serverName

    val id: Long
        get() = event.uid
}
