/*
 * Adds a per-callback retry strategy, held in a Bundle, to the data callback.
 */
package tv.athena.service.api

import android.os.Bundle

interface IDataCusRetryCallback : IDataCallback {
    /**
     * 获取重试策略
     */
    val retryStrategy: Bundle
}
