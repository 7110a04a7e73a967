/*
 * A SlyMessage with no payload, for events where arrival alone matters.
 */
package app.auth.message

import tv.athena.core.sly.SlyMessage

class EmptyMessage : SlyMessage
