/*
 * Reports the channel's unbind result to an IUnbindCallback through its onBindSuccess and
 * onBindFail methods. Success passes context, code and message, and failure passes a
 * ServiceFailResult.
 */
package app.service.config

import com.yy.platform.baseservice.IRPCChannel
import com.yy.platform.baseservice.task.UnBindTask
import app.empty.log.core.Logger
import tv.athena.service.api.IUnbindCallback
import tv.athena.service.api.ServiceFailResult

class UnbindRpcCallback(private val callback: IUnbindCallback) : IRPCChannel.RPCCallback<UnBindTask.ResponseParam> {
    override fun onSuccess(requestId: Int, param: UnBindTask.ResponseParam?) {
        val context = param?.mContext ?: ""
        // A null param gives code -1 and empty strings.
        val resCode = param?.mResCode ?: -1
        val resMsg = param?.mResMsg ?: ""

        callback.onBindSuccess(context, resCode, resMsg)
    }

    override fun onFail(requestId: Int, resultCode: Int, srvResCode: Int, e: Exception?) {
        // The failure is logged under the "ServiceImpl" tag with the SDK and server codes before
        // the callback runs.
        Logger.error("ServiceImpl", "unbind fail requestId: $requestId, sdkcode: $resultCode, srvResCode:$srvResCode", e)

        val message = e?.message ?: ""
        val fail = ServiceFailResult(resultCode, srvResCode, 0, message, requestId)
        callback.onBindFail(fail, e)
    }
}
