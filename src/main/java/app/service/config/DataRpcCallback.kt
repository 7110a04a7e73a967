/*
 * Completes an RPC whose response bytes go to an IDataCallback undecoded, inside a
 * DataMessageResult that also carries the response's proto type, trace id and headers. It closes
 * the send timing that ServiceImpl.send began under sendKey. The outcome is "0" on success,
 * "UnPackFail" when an InvalidProtocolBufferNanoException escapes, and "RpcFail" on a transport
 * failure.
 */
package app.service.config

import com.google.protobuf.nano.InvalidProtocolBufferNanoException
import com.yy.platform.baseservice.IRPCChannel
import com.yy.platform.baseservice.task.RPCTask
import app.empty.log.core.Logger
import app.core.service.model.DataMessageResult
import app.util.stats.StatsReporter
import tv.athena.service.api.IDataCallback
import tv.athena.service.api.ServiceFailResult

class DataRpcCallback(val serverName: String, val funcName: String, val callback: IDataCallback,
                      val sendKey: String, val message: ByteArray) : IRPCChannel.RPCCallback<RPCTask.ResponseParam> {
    override fun onSuccess(requestId: Int, param: RPCTask.ResponseParam?) {
        // This key is for the unpack span and is built like sendKey, from the time plus the server
        // and function names.
        val unpackKey = System.currentTimeMillis().toString() + "_" + serverName + "_" + funcName
        try {
            StatsReporter.begin(ServiceImpl.metricsId, serverName + "_" + funcName + "_Ath_UnPack", unpackKey)
            // When param is null, every field falls back: empty bytes and strings, code -1 and
            // empty headers.
            val data = param?.mResponseData ?: byteArrayOf()
            val context = param?.mBusinessContext ?: ""
            val resCode = param?.mResCode ?: -1
            val resMsg = param?.mResMsg ?: ""
            val serverName = param?.mServerName ?: ""
            val funcName = param?.mFuncName ?: ""
            val protoType = param?.mProtoType ?: ""
            val traceId = param?.mTraceId ?: ""
            val serverHeaders = param?.mServerHeaders ?: emptyMap()
            // The callback runs inside the try and before the timings close. An
            // InvalidProtocolBufferNanoException thrown by its handler is therefore reported
            // through onMessageFail, while other exception types are not caught here.
            callback.onMessageSuccess(DataMessageResult(context, resCode,
                    resMsg,
                    serverName,
                    funcName,
                    data,
                    protoType,
                    traceId,
                    serverHeaders))
            StatsReporter.finish(ServiceImpl.metricsId, unpackKey, "0")
            StatsReporter.finish(ServiceImpl.metricsId, sendKey, "0")
        } catch (e: InvalidProtocolBufferNanoException) {
            Logger.error("ServiceImpl", "unpack fail", e)
            StatsReporter.finish(ServiceImpl.metricsId, unpackKey, "UnPackFail")
            StatsReporter.finish(ServiceImpl.metricsId, sendKey, "UnPackFail")

            // The codes are 0, 0 and the value of ServiceFailResult.ArchConstants.archFailCode. The text embeds the
            // request bytes' toString().
            val fail = ServiceFailResult(0, 0,
                    ServiceFailResult.ArchConstants.archFailCode, "Parse message fail.msg: $message",
                    requestId)
            callback.onMessageFail(fail, e)
        }
    }

    /**
     * Only the send span is closed, because the unpack span is never begun on this path.
     */
    override fun onFail(requestId: Int, resultCode: Int, srvResCode: Int, e: Exception?) {
        Logger.error("ServiceImpl", "requestId: " + requestId + ", resultCode: " + resultCode + " srvResCode:" + srvResCode, e)
        StatsReporter.finish(ServiceImpl.metricsId, sendKey, "RpcFail")

        val message = e?.message ?: ""
        val fail = ServiceFailResult(resultCode, srvResCode, 0, message, requestId)
        callback.onMessageFail(fail, e)
    }

}
