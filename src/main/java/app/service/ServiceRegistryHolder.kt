/*
 * Routes the app's calls through one holder whose IService slot stays empty until register is
 * called. Each call reads the slot once through a safe call. When the slot is filled, the request
 * goes straight to the service with the same arguments. When it is empty, the caller's callback is
 * answered at once with a fresh failure from notStarted. bindService and unbindService are only
 * aliases for bind and unbind.
 */
package app.service

import app.core.service.model.GroupItem
import tv.athena.service.api.ConnectStatus
import tv.athena.service.api.IBindCallback
import tv.athena.service.api.IDataCallback
import tv.athena.service.api.ISubscribeGroupTypeCallback
import tv.athena.service.api.ITokenProvider
import tv.athena.service.api.IUnbindCallback
import tv.athena.service.api.ServiceFailResult
import tv.athena.service.api.hide.IService

/**
 * The one way in to the service for the plugins and the other areas: each call goes to the IService
 * that ServiceImpl registers when the service starts (ISvcConfig.apply()). Before that there is no
 * service: the status is UNKNOWN and each callback is answered with the failure of a request that
 * could not go out.
 */
object ServiceRegistryHolder {
    /**
     * The slot is volatile, so a service registered on one thread is seen by calls on any other.
     * The private setter leaves register as the only writer, and a second register replaces the
     * first service.
     */
    class Registry {
        @Volatile
        var service: IService? = null
            private set

        fun register(service: IService) {
            this.service = service
        }
    }

    @JvmField
    val registry = Registry()

    /**
     * A new result is built on every call, so no failure object is shared between callbacks.
     */
    private fun notStarted() = ServiceFailResult(-1, 0, 0, "service not started", 0)

    @JvmStatic
    fun getConnectStatus(): ConnectStatus = registry.service?.getConnectStatus() ?: ConnectStatus.UNKNOWN

    /**
     * Hands the callback the kick-offs of the user bound on this connection.
     */
    @JvmStatic
    fun bind(callback: IBindCallback) {
        // With no service registered, nothing happens and this callback is never called.
        registry.service?.setKickByService(callback)
    }

    @JvmStatic
    fun bind(uid: Long, tokenType: Int, tokenProvider: ITokenProvider, callback: IBindCallback) {
        // The elvis branch runs when registry.service is null, so the callback gets onBindFail
        // with the not-started result and a null second argument.
        registry.service?.bind(uid, tokenType, tokenProvider, callback) ?: callback.onBindFail(notStarted(), null)
    }

    @JvmStatic
    fun bindService(uid: Long, tokenType: Int, tokenProvider: ITokenProvider, callback: IBindCallback) =
        bind(uid, tokenType, tokenProvider, callback)

    @JvmStatic
    fun unbind(callback: IUnbindCallback) {
        // An unbind that cannot go out is reported through the unbind callback's onBindFail.
        registry.service?.unbind(callback) ?: callback.onBindFail(notStarted(), null)
    }

    @JvmStatic
    fun unbindService(callback: IUnbindCallback) = unbind(callback)

    @JvmStatic
    fun sendData(context: String, serverName: String, funcName: String, data: ByteArray, protoType: String,
                 traceId: String, headers: Map<String, String>, callback: IDataCallback) {
        registry.service?.send(context, serverName, funcName, data, protoType, traceId, headers, callback)
            ?: callback.onMessageFail(notStarted(), null)
    }

    @JvmStatic
    fun subscribeGroups(groups: ArrayList<GroupItem>, callback: ISubscribeGroupTypeCallback) {
        registry.service?.subscribeBroadcast(groups, callback) ?: callback.onFail(notStarted(), null)
    }

    @JvmStatic
    fun unsubscribeGroups(groups: ArrayList<GroupItem>, callback: ISubscribeGroupTypeCallback) {
        registry.service?.unsubscribeBroadcast(groups, callback) ?: callback.onFail(notStarted(), null)
    }
}
