/*
 * Holds the single channel to the service core and routes every public call through it. start must
 * run first: it creates the channel with the status listener, registers the unicast, broadcast,
 * metrics and packet-error listeners, and applies default headers and route args. Before that,
 * channel is null, each call below is skipped, and its callback never fires. Bind, subscription
 * and unbind calls wrap the caller's callback in the matching RpcCallback adapter. The three send
 * overloads open a timing span that the adapter closes.
 */
package app.service.config

import android.os.Bundle
import com.google.protobuf.nano.MessageNano
import com.yy.platform.baseservice.IChannel
import com.yy.platform.baseservice.IChannelListener
import com.yy.platform.baseservice.YYServiceCore
import com.yy.platform.baseservice.task.RPCTask
import com.yy.platform.baseservice.utils.UserGroupType
import com.yy.platform.baseservice.utils.UserGroupTypeString
import app.empty.log.core.Logger
import app.core.service.model.GroupItem
import app.service.ServiceRegistryHolder
import app.empty.util.AppContext
import app.util.stats.StatsReporter
import tv.athena.service.api.ConnectStatus
import tv.athena.service.api.IBindCallback
import tv.athena.service.api.IByteArrayCallback
import tv.athena.service.api.IByteArrayCusRetryCallback
import tv.athena.service.api.IDataCallback
import tv.athena.service.api.IDataCusRetryCallback
import tv.athena.service.api.IMessageCallback
import tv.athena.service.api.IMessageCusRetryCallback
import tv.athena.service.api.ISubscribeGroupTypeCallback
import tv.athena.service.api.ITokenProvider
import tv.athena.service.api.IUnPack
import tv.athena.service.api.IUnbindCallback
import tv.athena.service.api.hide.IService

internal object ServiceImpl : IService {
    /**
     * Starts as UNKNOWN and is changed only by ChannelStatusNotifyImpl, when it sees a different
     * status. getConnectStatus returns this value.
     */
    internal var connectStatus = ConnectStatus.UNKNOWN
    /**
     * start replaces this value with its argument. HiidoMetricsStatisApiImpl skips its second
     * report when the value is not positive, while ReportPktApiImpl always reports under it.
     */
    internal var secondaryMetricsId = 50230
    /**
     * This is the main id for send timings and for unicast and broadcast counts. Nothing shown
     * reassigns it.
     */
    internal var metricsId = 50230

    /**
     * Null until start runs. Every use goes through ?., so calls made earlier do nothing.
     */
    private var channel: IChannel? = null
    /**
     * These are the shared instances, so later unregister calls name the same objects that were
     * registered.
     */
    private val unicastListener = UnicastNotifyImpl.instance
    private val strBroadcastListener = StrBroadcastNotifyImpl.instance
    private val broadcastListener = BroadcastNotifyImpl.instance
    private val reportPktListener = ReportPktApiImpl.instance

    private fun registerBroadcast() {
        Logger.info("ServiceImpl", "registerBroadcast")

        // Each listener is removed before it is added again, so a repeated start re-registers the
        // same instances.
        channel?.run {
            unregistBroadcastListener(broadcastListener)
            unregistBroadcastListener(strBroadcastListener)
            registBroadcastListener(broadcastListener)
            registBroadcastListener(strBroadcastListener)
        }
    }

    private fun registerUnicast() {
        Logger.info("ServiceImpl", "registerUnicast")
        channel?.run {
            unregistUnicastListener(unicastListener)
            registUnicastListener(unicastListener)
        }
    }

    private fun registerReportPktApi() {
        channel?.run {
            setReportPktApi(reportPktListener)
        }
    }

    /**
     * Maps each GroupItem to a UserGroupType with the same type and id, keeping the order. An
     * empty list gives an empty list.
     */
    private fun toUserGroupTypes(list: ArrayList<GroupItem>): ArrayList<UserGroupType> {
        val userGroupTypes = ArrayList<UserGroupType>()

        list.forEach { item ->
            userGroupTypes.add(UserGroupType(item.groupType, item.groupId))
        }
        return userGroupTypes
    }

    fun start(
            appId: Long,
            areaCode: String,
            serverIp: String,
            port: Int,
            headers: Map<String, String>,
            routeArgs: Map<String, String>,
            secondaryMetricsId: Int
    ) {
        // The object is registered before the channel is created. Until init returns, channel is
        // still null and calls on this object are skipped.
        ServiceRegistryHolder.registry.register(this)
        this.secondaryMetricsId = secondaryMetricsId
        Logger.info("ServiceImpl", "Sevice start")
        // The profile factory carries the fixed address; an empty serverIp yields no channel
        // profile.
        channel = YYServiceCore.init(AppContext.getContext(),
                appId,
                areaCode,
                ServiceProfileFactoryImpl(serverIp, port),
                ChannelStatusNotifyImpl.instance)
        registerUnicast()
        registerBroadcast()
        channel?.setHiidoMetricsApi("", HiidoMetricsStatisApiImpl())
        registerReportPktApi()

        // Empty maps are skipped, so no default headers or route args are set.
        if (headers.isNotEmpty()) {
            channel?.setDefaultHeaders(headers)
        }

        if (routeArgs.isNotEmpty()) {
            channel?.setDefaultRouteArgs(routeArgs)
        }
    }

    /**
     * Wraps the older token provider in TokenProviderAdapter and delegates to the overload below.
     */
    override fun bind(uid: Long, tokenType: Int, tokenProvider: ITokenProvider, callback: IBindCallback) {
        Logger.debug("ServiceImpl", "api bind(uid: Long, tokenType: Int, tokenProvider: ITokenProvider, callback: IBindCallback) is Deprecated, call bind(uid: Long, tokenType: Int, tokenProvider: IChannelListener.ITokenProvider, callback: IBindCallback) instead")
        bind(uid, tokenType, TokenProviderAdapter(tokenProvider), callback)
    }

    override fun bind(uid: Long, tokenType: Int, tokenProvider: IChannelListener.ITokenProvider, callback: IBindCallback) {
        // On success, BindRpcCallback installs the forced-unbind listener through
        // setKickByService.
        channel?.bind(uid, tokenType, tokenProvider, BindRpcCallback(callback))
    }

    /**
     * Each call installs a new ForceUnBindNotifyImpl around the given callback.
     */
    override fun setKickByService(callback: IBindCallback) {
        channel?.setForceUnBindListener(ForceUnBindNotifyImpl(callback))
    }

    override fun subscribeStrBroadcast(groupList: Set<String>, callback: ISubscribeGroupTypeCallback) {
        // Each string becomes one UserGroupTypeString. Because the input is a Set, no duplicate
        // names reach the channel.
        val mutableListGroup = groupList.map {
            UserGroupTypeString(it)
        }

        channel?.subscribeStrBroadcast(
                ArrayList(mutableListGroup),
                SubscribeStrRpcCallback(callback)
        )
    }

    override fun unSubscribeStrBroadcast(groupList: Set<String>, callback: ISubscribeGroupTypeCallback) {
        val mutableListGroup = groupList.map {
            UserGroupTypeString(it)
        }

        channel?.unSubscribeStrBroadcast(
                ArrayList(mutableListGroup),
                UnsubscribeStrRpcCallback(callback))
    }

    /**
     * Numeric and string-named groups use separate adapter classes, because the channel answers
     * them with different response types.
     */
    override fun subscribeBroadcast(groupList: ArrayList<GroupItem>, callback: ISubscribeGroupTypeCallback) {
        channel?.subscribeBroadcast(toUserGroupTypes(groupList), SubscribeRpcCallback(callback))
    }

    override fun unsubscribeBroadcast(groupList: ArrayList<GroupItem>, callback: ISubscribeGroupTypeCallback) {
        channel?.unSubscribeBroadcast(toUserGroupTypes(groupList), UnsubscribeRpcCallback(callback))
    }

    override fun unbind(callback: IUnbindCallback) {
        channel?.unBind(UnbindRpcCallback(callback))
    }

    override fun <T : MessageNano> send(context: String, serverName: String, funcName: String, message: MessageNano, clientHeader: Map<String, String>, callback: IMessageCallback<T>) {
        // This timing key is shared with the adapter: server "svc" and function "fn" at
        // millisecond 1234 give "1234_svc_fn". The span is named "svc_fn", and MessageRpcCallback
        // closes it under the same key.
        val sendKey = System.currentTimeMillis().toString() + "_" + serverName + "_" + funcName
        StatsReporter.begin(metricsId, serverName + "_" + funcName, sendKey)
        // The message is serialized here and marked as "protobuf". The MessageNano object itself
        // goes to the adapter only for failure text.
        channel?.rpcCall(RPCTask.RequestParam(
                context,
                serverName,
                funcName,
                MessageNano.toByteArray(message),
                "protobuf",
                null,
                clientHeader,
                null
        ), getMessageRetryBundle(callback), MessageRpcCallback(serverName, funcName, callback, sendKey, message))
    }

    override fun <K : IUnPack> send(context: String, serverName: String, funcName: String, message: ByteArray, clientHeader: Map<String, String>, callback: IByteArrayCallback<K>) {
        val sendKey = System.currentTimeMillis().toString() + "_" + serverName + "_" + funcName
        StatsReporter.begin(metricsId, serverName + "_" + funcName, sendKey)
        // The bytes are sent as given, with an empty proto type. Decoding is left to the
        // callback's IUnPack.
        channel?.rpcCall(RPCTask.RequestParam(
                context,
                serverName,
                funcName,
                message,
                "",
                null,
                clientHeader,
                null
        ), getByteArrayRetryBundle(callback), ByteArrayRpcCallback(serverName, funcName, callback, sendKey, message))
    }

    override fun send(context: String, serverName: String, funcName: String, message: ByteArray, protoType: String, traceId: String, clientHeader: Map<String, String>, callback: IDataCallback) {
        val sendKey = System.currentTimeMillis().toString() + "_" + serverName + "_" + funcName
        StatsReporter.begin(metricsId, serverName + "_" + funcName, sendKey)
        // This is the only overload that passes the caller's protoType and traceId to the channel.
        channel?.rpcCall(RPCTask.RequestParam(
                context,
                serverName,
                funcName,
                message,
                protoType,
                null,
                clientHeader,
                traceId
        ), getDataRetryBundle(callback), DataRpcCallback(serverName, funcName, callback, sendKey, message))
    }

    /**
     * A callback that also implements IMessageCusRetryCallback supplies its own retry Bundle; any
     * other callback gets an empty Bundle.
     */
    private fun <T : MessageNano> getMessageRetryBundle(callback: IMessageCallback<T>): Bundle {
        return if (callback is IMessageCusRetryCallback<T>) {
            callback.retryStrategy
        } else {
            Bundle()
        }
    }

    /**
     * The same rule applies to byte-array callbacks.
     */
    private fun <K : IUnPack> getByteArrayRetryBundle(callback: IByteArrayCallback<K>): Bundle {
        return if (callback is IByteArrayCusRetryCallback<K>) {
            callback.retryStrategy
        } else {
            Bundle()
        }
    }

    /**
     * The same rule applies to data callbacks.
     */
    private fun getDataRetryBundle(callback: IDataCallback): Bundle {
        return if (callback is IDataCusRetryCallback) {
            callback.retryStrategy
        } else {
            Bundle()
        }
    }

    override fun getConnectStatus(): ConnectStatus {
        return this.connectStatus
    }
}
