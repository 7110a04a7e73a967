/*
 * Registers an ActivityResultCallback so activity results can be intercepted before normal
 * handling.
 */
package tv.athena.thirdparty.api

import tv.athena.core.interceptor.ActivityResultCallback

interface IThirdPartyActivity {
    /**
     * 注册 ActivityResult 拦截回调
     */
    fun registerActivityResultInterceptor(
            callback: ActivityResultCallback
    )
}
