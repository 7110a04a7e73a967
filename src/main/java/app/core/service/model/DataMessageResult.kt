package app.core.service.model

/**
 * A served RPC whose response bytes are handed on undecoded, with their proto type and trace id.
 */
class DataMessageResult(
    val businessContext: String,
    val resCode: Int,
    val resMsg: String,
    val serverName: String,
    val functionName: String,
    val responseData: ByteArray,
    val protoType: String,
    val traceId: String,
    val serverHeaders: Map<String, String>
)
