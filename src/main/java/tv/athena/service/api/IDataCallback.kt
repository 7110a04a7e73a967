package tv.athena.service.api

import app.core.service.model.DataMessageResult

/**
 * The byte-array-routed send overload delivers its result here as a DataMessageResult.
 */
interface IDataCallback {

    /**
     * Called if successfully get message response from service side.
     *
     * @param response the response set which can parse raw byte array data into an Object.
     */
    open fun onMessageSuccess(response: DataMessageResult)

    /**
     * Called if failed to get message response from service side.
     *
     * @param failResult failure result which parses error code into error description..
     * @param throwable  possible throwable raised when get message response from service side. Nullable.
     */
    open fun onMessageFail(failResult: tv.athena.service.api.ServiceFailResult, throwable: kotlin.Exception?)
}
