/*
 * Wraps an AuthConnectStatus as a SlyMessage for the message bus.
 */
package app.auth.model

import tv.athena.auth.impl.service.AuthConnectStatus
import tv.athena.core.sly.SlyMessage

class AuthStatusMessage(val status: AuthConnectStatus) : SlyMessage
