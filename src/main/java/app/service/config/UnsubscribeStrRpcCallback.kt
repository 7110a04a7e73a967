/*
 * Reports the result of leaving string-named groups to ISubscribeGroupTypeCallback, using the same
 * onSuccess and onFail as subscribing. ServiceImpl creates one of these for each
 * unSubscribeStrBroadcast call.
 */
package app.service.config

import com.yy.platform.baseservice.IRPCChannel
import com.yy.platform.baseservice.task.BroadSubOrUnSubTaskV2
import app.empty.log.core.Logger
import tv.athena.service.api.ISubscribeGroupTypeCallback
import tv.athena.service.api.ServiceFailResult

class UnsubscribeStrRpcCallback(private val callback: ISubscribeGroupTypeCallback) : IRPCChannel.RPCCallback<BroadSubOrUnSubTaskV2.ResponseParam> {
    override fun onSuccess(requestId: Int, param: BroadSubOrUnSubTaskV2.ResponseParam?) {
        val context = param?.mContext ?: ""
        // A null param gives code -1 and an empty context.
        val resCode = param?.mResCode ?: -1
        callback.onSuccess(context, resCode)
    }

    override fun onFail(requestId: Int, resultCode: Int, srvResCode: Int, e: Exception?) {
        Logger.error("ServiceImpl", "unSubscribeStrBroadcast fail requestId: $requestId, resultCode: $resultCode， srvResCode：$srvResCode", e)

        val message = e?.message ?: ""
        // requestId is kept in the failure so that it can be matched to the log line above.
        val fail = ServiceFailResult(resultCode, srvResCode, 0, message, requestId)
        callback.onFail(fail, e)
    }
}
