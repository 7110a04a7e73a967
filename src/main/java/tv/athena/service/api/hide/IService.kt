package tv.athena.service.api.hide

import com.google.protobuf.nano.MessageNano
import com.yy.platform.baseservice.IChannelListener

import app.core.service.model.GroupItem

import tv.athena.service.api.ConnectStatus
import tv.athena.service.api.IBindCallback
import tv.athena.service.api.IByteArrayCallback
import tv.athena.service.api.IDataCallback
import tv.athena.service.api.IMessageCallback
import tv.athena.service.api.ISubscribeGroupTypeCallback
import tv.athena.service.api.ITokenProvider
import tv.athena.service.api.IUnPack
import tv.athena.service.api.IUnbindCallback

import java.util.ArrayList

/**
 * The interface of the Service core library.
 */
interface IService {
    /**
     * get the newest connect status for Service Link.
     */
    fun getConnectStatus(): ConnectStatus
    /**
     * Forms the service owner according to the specified business needs, such as different businesses from the
     * same appKey.
     */
    fun bind(uid: Long, tokenType: Int, tokenProvider: IChannelListener.ITokenProvider, callback: IBindCallback)
    /**
     * Kept for callers that still hold tv.athena.service.api.ITokenProvider. New code should pass
     * IChannelListener.ITokenProvider to the other bind overload.
     */
    @Deprecated("Use bind with IChannelListener.ITokenProvider instead")
    fun bind(uid: Long, tokenType:Int, tokenProvider:ITokenProvider, callback: IBindCallback)
    /**
     * 设置被其他人顶替下线的回调接口
     */
    fun setKickByService(callback: IBindCallback)
    /**
     * Unbind service owner.
     */
    fun unbind(callback:IUnbindCallback)

    /**
     * Subscribes the broadcast that designated group.
     */
    fun subscribeBroadcast(groups: ArrayList<GroupItem>,callback: ISubscribeGroupTypeCallback)

    /**
     * String-keyed form of subscribeBroadcast. Because it takes a Set, duplicate group names
     * collapse before the call.
     */
    fun subscribeStrBroadcast(groups: Set<String>,callback: ISubscribeGroupTypeCallback)

    /**
     * Unsubscribe the broadcast that designated group.
     *
     * @param groups the group to be subscribed on.
     */
    fun unsubscribeBroadcast(groups: ArrayList<GroupItem>, callback: ISubscribeGroupTypeCallback)

    /**
     * Counterpart of subscribeStrBroadcast, taking the same Set of group names.
     */
    fun unSubscribeStrBroadcast(groups: Set<String>,callback: ISubscribeGroupTypeCallback)

    /**
     * 给业务后台发送消息
     *
     * @param appKey    用来区分与初始化时的 sCode 所不同的服务的自定义 string 字段, 比如某些固定的内部服务。在没有需要区分的情况下传空字符串。
     * @param serviceName service name.
     * @param methodName  service method name.
     * @param request     sending data. This data must implement [MessageNano].
     * @param callback    delivering the service response.
     * @param <T>         RspT the response data implements  from service server.
     */
    fun <T : MessageNano> send(
            appKey: String,
            serviceName: String,
            methodName: String,
            request: MessageNano,
            headers:Map<String,String>,
            callback:IMessageCallback<T>)

    /*
     * 给 Biz 后台发送二进制消息
     * @param appKey         用来区分与初始化时的 sCode 所不同的服务的自定义 string 字段, 比如某些固定的内部服务。在没有需要区分的情况下传空字符串。
     * @param serviceName service name.
     * @param methodName  service method name.
     * @param data        all data should be add a four-byte characteristic data length before this is sent.
     * @param protoType   the data's proto type.
     * @param traceId     the call's trace id.
     * @param callback    delivering the service response.
     */
    fun send(
            appKey: String,
            serviceName: String,
            methodName:String,
            data:ByteArray,
            protoType:String,
            traceId:String,
            headers: Map<String, String> ,
            callback: IDataCallback)

    /**
     * Binary send without routeKey or routeValue. The response goes to an IByteArrayCallback whose
     * K implements IUnPack. As with the other overloads, pass an empty appKey when no distinct
     * service is needed.
     */
    fun <K : IUnPack> send(
            appKey:String,
            serviceName: String,
            methodName:String,
            data: ByteArray,
            headers: Map<String, String>,
            callback: IByteArrayCallback<K>
            )
}
