package app.core.service.model

import com.google.protobuf.nano.MessageNano

/**
 * A served RPC whose response bytes were decoded into the caller's nano message.
 */
class MessageResult<T : MessageNano>(
    val context: String,
    val code: Int,
    val message: String,
    val serverName: String,
    val funcName: String,
    val data: T,
    val serverHeaders: Map<String, String>
)
