/*
 * Extends the byte-array callback with a Bundle carrying its own retry strategy.
 */
package tv.athena.service.api

import android.os.Bundle

interface IByteArrayCusRetryCallback<K : IUnPack> : IByteArrayCallback<K> {
    /**
     * 获取重试策略
     */
    val retryStrategy: Bundle
}
