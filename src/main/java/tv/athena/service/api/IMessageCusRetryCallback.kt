/*
 * Adds a Bundle-valued retry strategy to the protobuf-nano message callback.
 */
package tv.athena.service.api

import android.os.Bundle

import com.google.protobuf.nano.MessageNano

interface IMessageCusRetryCallback<T : MessageNano> : tv.athena.service.api.IMessageCallback<T> {

    val retryStrategy: Bundle
}
