package app.core.service.model

/**
 * The gateway's answer to a successful bind.
 */
data class BindResponse(val context: String, val resCode: Int, val resMsg: String, val serverHeaders: Map<String, String>)
