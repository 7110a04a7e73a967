package app.core.service.model

import tv.athena.service.api.IUnPack

/**
 * A served RPC whose response bytes the caller's IUnPack has decoded into data.
 */
class ByteArrayMessageResult<K : IUnPack>(
    val context: String,
    val code: Int,
    val message: String,
    val serverName: String,
    val funcName: String,
    val data: K,
    val serverHeaders: Map<String, String>
)
