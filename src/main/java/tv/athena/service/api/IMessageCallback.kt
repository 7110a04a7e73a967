package tv.athena.service.api

import com.google.protobuf.nano.MessageNano

import app.core.service.model.MessageResult

/**
 * T is bounded by MessageNano, so the response type is always a nano protobuf message.
 */
interface IMessageCallback<T : MessageNano> {

    /**
     * Called if successfully get message response from service side.
     *
     * @param response the response set which can parse raw byte array data into an Object.
     */
    open fun onMessageSuccess(response: MessageResult<T>)

    /**
     * Called if failed to get message response from service side.
     *
     * @param failResult failure result which parses error code into error description..
     * @param throwable  possible throwable raised when get message response from service side. Nullable.
     */
    open fun onMessageFail(failResult: tv.athena.service.api.ServiceFailResult, throwable: Exception?)

    /**
     * Returns a T instance, fixing the response message type for this callback.
     */
    open fun get(): T
}
