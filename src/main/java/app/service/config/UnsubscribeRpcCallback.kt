/*
 * Mirrors SubscribeRpcCallback for leaving numeric groups: the success and failure mapping are the
 * same, and only the log text differs.
 */
package app.service.config

import com.yy.platform.baseservice.IRPCChannel
import com.yy.platform.baseservice.task.BroadSubOrUnSubTask
import app.empty.log.core.Logger
import tv.athena.service.api.ISubscribeGroupTypeCallback
import tv.athena.service.api.ServiceFailResult

class UnsubscribeRpcCallback(private val callback: ISubscribeGroupTypeCallback) : IRPCChannel.RPCCallback<BroadSubOrUnSubTask.ResponseParam> {
    override fun onSuccess(requestId: Int, param: BroadSubOrUnSubTask.ResponseParam?) {
        val context = param?.mContext ?: ""
        // Without a response param, the caller receives code -1 and an empty context.
        val resCode = param?.mResCode ?: -1
        callback.onSuccess(context, resCode)
    }

    override fun onFail(requestId: Int, resultCode: Int, srvResCode: Int, e: Exception?) {
        Logger.error("ServiceImpl", "unsubscribeBroadcast fail requestId: $requestId, resultCode: $resultCode， srvResCode：$srvResCode", e)

        val message = e?.message ?: ""
        // The SDK and server codes pass through unchanged. The exception message, or empty text,
        // becomes the description.
        val fail = ServiceFailResult(resultCode, srvResCode, 0, message, requestId)
        callback.onFail(fail, e)
    }
}
