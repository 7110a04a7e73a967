/*
 * Connects the auth layer to ServiceRegistryHolder. Bind and unbind calls pass through adapters
 * that turn auth token providers and callbacks into the service API types, and connect status is
 * mapped onto AuthConnectStatus. The enabled flag, set by initService, is shared by every entry
 * point. When it is false, bind and unbind report success at once without touching the registry,
 * connectStatus reports BINDED and subscribeEvents registers nothing. So initService has to run
 * before the others for its setting to take effect. Connection changes arrive through the
 * generated binder and are sent on as AuthStatusMessage.
 */
package tv.athena.auth.impl.service

import lib.app.annotation.MessageHandler
import app.log.LogHelper
import app.auth.model.AuthBindResponse
import app.auth.model.AuthServiceFailResult
import app.auth.model.AuthStatusMessage
import app.axis.ServiceLocator
import app.sly.SlyBridgeFacade
import app.core.service.model.BindResponse
import app.service.ServiceRegistryHolder
import app.service.event.ConnectStatusEvent
import tv.athena.service.api.ConnectStatus
import tv.athena.service.api.IBindCallback
import tv.athena.service.api.ISvcService
import tv.athena.service.api.ITokenProvider
import tv.athena.service.api.IUnbindCallback
import tv.athena.service.api.ServiceFailResult

internal object AuthBindService {

    /**
     * Defaults to true, so calls made before initService go to the real registry.
     */
    private var enabled = true
    /**
     * bind service
     */
    fun bindService(uid: Long, tokenType: Int, tokenProvider: AuthTokenProvider, callback: AuthBindCallback) {
        if (!enabled) {
            LogHelper.logInfo("Bind not enable, onBindSuccess")
            // When disabled, succeed with an empty response so callers proceed as if bound.
            callback.onBindSuccess(AuthBindResponse(BindResponse("", 0, "", emptyMap())))
            return
        }

        ServiceRegistryHolder.bind(uid,tokenType, TokenProviderAdapter(tokenProvider),BindCallbackAdapter(callback))
    }


    private class TokenProviderAdapter(val provider:AuthTokenProvider):ITokenProvider{
        override fun getToken(uid: Long): String {
            return provider.getToken(uid)
        }

    }


    private class BindCallbackAdapter(val callback:AuthBindCallback):IBindCallback{
        override fun onBindSuccess(response: BindResponse) {
            callback.onBindSuccess(AuthBindResponse(response))
        }

        override fun onBindFail(errorCode: ServiceFailResult, e: Exception?) {
            callback.onBindFail(AuthServiceFailResult(errorCode),e)
        }

        override fun onKickOut(forbidType: Long, errorCode: Int, description: String) {
            callback.onKickOut(forbidType,errorCode,description)
        }

    }

    /**
     * Maps one to one by name; the when has no else, so it compiles only while it covers every
     * ConnectStatus value.
     */
    fun toAuthConnectStatus(status:ConnectStatus):AuthConnectStatus{
        return when(status){
            ConnectStatus.INIT ->AuthConnectStatus.INIT
            ConnectStatus.CONNECTING ->AuthConnectStatus.CONNECTING
            ConnectStatus.CONNECT_TIMEOUT ->AuthConnectStatus.CONNECT_TIMEOUT
            ConnectStatus.CONNECTED ->AuthConnectStatus.CONNECTED
            ConnectStatus.CLOSED ->AuthConnectStatus.CLOSED
            ConnectStatus.CLOSE ->AuthConnectStatus.CLOSE
            ConnectStatus.BINDED ->AuthConnectStatus.BINDED
            ConnectStatus.UNKNOWN ->AuthConnectStatus.UNKNOWN
        }
    }

    /**
     * Get sdk service connect status
     */
    val connectStatus: AuthConnectStatus
        get() {
            if (enabled == false) {
                return AuthConnectStatus.BINDED
            }
            return toAuthConnectStatus(ServiceRegistryHolder.getConnectStatus())
        }

    /**
     * Init sdk service
     */
    fun initService(autoInit: Boolean, appIdAuth: Long, enableBind: Boolean) {
        if (autoInit) {
            LogHelper.logInfo("Auto init service")
            // Each step is a safe call, so if the locator returns no ISvcService, or config()
            // returns null, nothing is configured.
            ServiceLocator.getService(ISvcService::class.java)?.config()?.setAppId(appIdAuth)?.apply()
        }
        enabled = enableBind

    }

    /**
     * SubscribeEvents
     */
    fun subscribeEvents() {
        // Skipped when disabled, since connect status is then fixed at BINDED.
        if (enabled == false) {
            return
        }
        SlyBridgeFacade.registerObserver(this)
    }

    /**
     * Unbind service
     */
    fun unbindService(callback: AuthUnbindCallback) {
        if (enabled == false) {
            LogHelper.logInfo("Unbind not enable, onBindSuccess")
            callback.onBindSuccess("", 0, "")
            return
        }

        // Wrapped so the service's failure type reaches the caller as AuthServiceFailResult.
        ServiceRegistryHolder.unbind(UnbindCallbackAdapter(callback))
    }

    private class UnbindCallbackAdapter(val callback:AuthUnbindCallback):IUnbindCallback{
        override fun onBindSuccess(context: String, code: Int, descption: String) {
            callback.onBindSuccess(context,code,descption)
        }

        override fun onBindFail(errorCode: ServiceFailResult, e: Exception?) {
            callback.onBindFail(AuthServiceFailResult(errorCode),e)
        }

    }



    /**
     * Reached through the generated binder on the main thread; it turns the service status into an
     * AuthStatusMessage and sends it on.
     */
    @MessageHandler
    fun serviceStateChange(event: ConnectStatusEvent) {
        SlyBridgeFacade.sendMessage(AuthStatusMessage(toAuthConnectStatus(event.status)))
    }
}
