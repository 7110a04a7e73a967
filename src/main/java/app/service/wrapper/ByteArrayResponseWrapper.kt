/*
 * Read-only view of a byte-array service result that exposes its message, code and the raw bytes
 * from its ResponseDataUnpacker. responseBytes throws if that unpacker never received data, and
 * equality compares only the wrapped result.
 */
package app.service.wrapper

import app.core.service.model.ByteArrayMessageResult

data class ByteArrayResponseWrapper constructor(private val dataResponse: ByteArrayMessageResult<ResponseDataUnpacker>) {

    val responseText: String
        get() = dataResponse.message

    val responseBytes: ByteArray
        get() = dataResponse.data.mResponseData

    val responseCode: Int
        get() = dataResponse.code

}
