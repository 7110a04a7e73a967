package tv.athena.service.api

import app.core.service.model.ByteArrayMessageResult

/**
 * K is bounded by IUnPack, so any K here exposes unPack(ByteArray).
 */
interface IByteArrayCallback<K : tv.athena.service.api.IUnPack> {
    /**
     * Called if successfully get message response from service side.
     *
     * @param response the response set which can parse raw byte array data into an Object.
     */
    open fun onMessageSuccess(response: ByteArrayMessageResult<K>)

    /**
     * Called if failed to get message response from service side.
     *
     * @param failResult failure result which parses error code into error description..
     * @param throwable  possible throwable raised when get message response from service side. Nullable.
     */
    open fun onMessageFail(failResult: tv.athena.service.api.ServiceFailResult, throwable: Exception?)
    /**
     * Returns this callback's K instance.
     */
    open fun get(): K
}
