/*
 * Event message that carries a ConnectStatus value to subscribers.
 */
package app.service.event

import tv.athena.core.sly.SlyMessage
import tv.athena.service.api.ConnectStatus

class ConnectStatusEvent(val status: ConnectStatus) : SlyMessage
