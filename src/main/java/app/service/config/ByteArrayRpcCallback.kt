/*
 * Completes a raw-byte RPC for an IByteArrayCallback. On success it asks the callback for an
 * IUnPack object, lets that object decode the response bytes, and wraps it in a
 * ByteArrayMessageResult. A false unPack, a thrown exception or a transport failure ends in
 * onMessageFail instead. Each path closes the send timing that ServiceImpl.send opened under
 * sendKey, with "0", "UnPackFail" or "RpcFail".
 */
package app.service.config

import com.yy.platform.baseservice.IRPCChannel
import com.yy.platform.baseservice.task.RPCTask
import app.empty.log.core.Logger
import app.core.service.model.ByteArrayMessageResult
import app.util.stats.StatsReporter
import tv.athena.service.api.IByteArrayCallback
import tv.athena.service.api.IUnPack
import tv.athena.service.api.ServiceFailResult

/**
 * sendKey must be the key that ServiceImpl passed to StatsReporter.begin. message is the request
 * bytes and is used only in failure text.
 */
class ByteArrayRpcCallback<K : IUnPack>(val serverName: String, val funcName: String, val callback: IByteArrayCallback<K>,
                                        val sendKey: String, val message: ByteArray) : IRPCChannel.RPCCallback<RPCTask.ResponseParam> {
    override fun onSuccess(requestId: Int, param: RPCTask.ResponseParam?) {
        // This key times the decode separately. At millisecond 1234, serverName "svc" and funcName
        // "fn" give "1234_svc_fn".
        val unpackKey = System.currentTimeMillis().toString() + "_" + serverName + "_" + funcName
        // Handed to the callback after the try, so a throw in its handler is not taken for a
        // decode failure.
        var result: ByteArrayMessageResult<K>? = null
        try {
            StatsReporter.begin(ServiceImpl.metricsId, serverName + "_" + funcName + "_Ath_UnPack", unpackKey)
            // callback.get() supplies the object to fill. A null response is tried as an empty
            // array, and a false return from unPack is handled as a decode failure.
            val pack = callback.get()
            if (pack.unPack(param?.mResponseData ?: byteArrayOf())) {
                val context = param?.mBusinessContext ?: ""
                val resCode = param?.mResCode ?: -1
                val resMsg = param?.mResMsg ?: ""
                // These locals shadow the constructor fields and take the names echoed in the
                // response. The timing keys above already used the request's names.
                val serverName = param?.mServerName ?: ""
                val funcName = param?.mFuncName ?: ""
                val serverHeaders = param?.mServerHeaders ?: emptyMap()
                result = ByteArrayMessageResult(context, resCode,
                        resMsg,
                        serverName,
                        funcName,
                        pack,
                        serverHeaders)
                // Both timings close with "0" only after the result is built and before the
                // callback sees it.
                StatsReporter.finish(ServiceImpl.metricsId, unpackKey, "0")
                StatsReporter.finish(ServiceImpl.metricsId, sendKey, "0")
            } else {
                StatsReporter.finish(ServiceImpl.metricsId, unpackKey, "UnPackFail")
                StatsReporter.finish(ServiceImpl.metricsId, sendKey, "UnPackFail")

                // The codes are 0, 0 and the value of ServiceFailResult.ArchConstants.archFailCode. For a
                // ByteArray, "$message" gives the array's identity string, not its bytes.
                val fail = ServiceFailResult(0, 0,
                        ServiceFailResult.ArchConstants.archFailCode, "Parse message fail.msg: $message",
                        requestId)
                callback.onMessageFail(fail, Exception("parse result is false."))
            }
        } catch (e: Exception) {
            // Any Exception from get() or unPack lands here. result stays null, so
            // onMessageSuccess is not called.
            Logger.error("ServiceImpl", "unpack fail", e)
            StatsReporter.finish(ServiceImpl.metricsId, unpackKey, "UnPackFail")
            StatsReporter.finish(ServiceImpl.metricsId, sendKey, "UnPackFail")

            val fail = ServiceFailResult(0, 0,
                    ServiceFailResult.ArchConstants.archFailCode, "Parse message fail.msg: $message",
                    requestId)
            callback.onMessageFail(fail, e)
        }
        result?.let { callback.onMessageSuccess(it) }
    }

    /**
     * On a transport failure no decode was begun, so only the send timing closes. The SDK and
     * server codes pass through, with 0 as the third code.
     */
    override fun onFail(requestId: Int, resultCode: Int, srvResCode: Int, e: Exception?) {
        Logger.error("ServiceImpl", "requestId: " + requestId + ", resultCode: " + resultCode + " srvResCode: " + srvResCode, e)
        StatsReporter.finish(ServiceImpl.metricsId, sendKey, "RpcFail")

        val message = e?.message ?: ""
        val fail = ServiceFailResult(resultCode, srvResCode, 0, message, requestId)
        callback.onMessageFail(fail, e)
    }

}
