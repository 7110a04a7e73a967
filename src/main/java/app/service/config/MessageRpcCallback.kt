/*
 * Completes a protobuf RPC for an IMessageCallback. On success it merges the response bytes into
 * the message object the callback supplies and delivers a MessageResult. A parse error or
 * transport failure becomes onMessageFail. The send timing from ServiceImpl.send closes under
 * sendKey with "0", "UnPackFail" or "RpcFail", and the decode has its own timing key.
 */
package app.service.config

import com.google.protobuf.nano.InvalidProtocolBufferNanoException
import com.google.protobuf.nano.MessageNano
import com.yy.platform.baseservice.IRPCChannel
import com.yy.platform.baseservice.task.RPCTask
import app.empty.log.core.Logger
import app.core.service.model.MessageResult
import app.util.stats.StatsReporter
import tv.athena.service.api.IMessageCallback
import tv.athena.service.api.ServiceFailResult

class MessageRpcCallback<T : MessageNano>(val serverName: String, val funcName: String, val callback: IMessageCallback<T>,
                                          val sendKey: String, val message: MessageNano) : IRPCChannel.RPCCallback<RPCTask.ResponseParam> {
    override fun onSuccess(requestId: Int, param: RPCTask.ResponseParam?) {
        val unpackKey = System.currentTimeMillis().toString() + "_" + serverName + "_" + funcName
        try {
            StatsReporter.begin(ServiceImpl.metricsId, serverName + "_" + funcName + "_Ath_UnPack", unpackKey)
            // mergeFrom fills the object returned by callback.get(). A null response merges an
            // empty array, which leaves that object as get() returned it.
            val nano = MessageNano.mergeFrom(callback.get(), param?.mResponseData
                    ?: byteArrayOf())
            val context = param?.mBusinessContext ?: ""
            val resCode = param?.mResCode ?: -1
            val resMsg = param?.mResMsg ?: ""
            // These locals shadow the fields, so the result carries the names from the response
            // while the timing keys used the request's names.
            val serverName = param?.mServerName ?: ""
            val funcName = param?.mFuncName ?: ""
            val serverHeaders = param?.mServerHeaders ?: emptyMap()
            // The result is delivered inside the try and before the timings close. An
            // InvalidProtocolBufferNanoException thrown by the handler is handled like a parse
            // error.
            callback.onMessageSuccess(MessageResult(context, resCode,
                    resMsg,
                    serverName,
                    funcName,
                    nano,
                    serverHeaders))
            StatsReporter.finish(ServiceImpl.metricsId, unpackKey, "0")
            StatsReporter.finish(ServiceImpl.metricsId, sendKey, "0")
        } catch (e: InvalidProtocolBufferNanoException) {
            Logger.error("ServiceImpl", "unpack fail", e)
            StatsReporter.finish(ServiceImpl.metricsId, unpackKey, "UnPackFail")
            StatsReporter.finish(ServiceImpl.metricsId, sendKey, "UnPackFail")
            // The codes are 0, 0 and the value of ServiceFailResult.ArchConstants.archFailCode. The text embeds the
            // request message's toString().
            val fail = ServiceFailResult(0, 0,
                    ServiceFailResult.ArchConstants.archFailCode, "Parse message fail.msg: $message",
                    requestId)
            callback.onMessageFail(fail, e)
        }
    }

    /**
     * A transport failure passes the SDK and server codes through, with 0 as the third code. Only
     * the send timing is closed.
     */
    override fun onFail(requestId: Int, resultCode: Int, srvResCode: Int, e: Exception?) {
        Logger.error("ServiceImpl", "requestId: " + requestId + ", resultCode: " + resultCode + " srvResCode:" + srvResCode, e)
        StatsReporter.finish(ServiceImpl.metricsId, sendKey, "RpcFail")

        val message = e?.message ?: ""
        val fail = ServiceFailResult(resultCode, srvResCode, 0, message, requestId)
        callback.onMessageFail(fail, e)
    }

}
