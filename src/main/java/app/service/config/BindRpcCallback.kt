/*
 * Adapts the channel's bind result to an IBindCallback. A success first installs the forced-unbind
 * listener through ServiceImpl, then hands over a BindResponse. A failure is logged and passed on
 * as a ServiceFailResult.
 */
package app.service.config

import com.yy.platform.baseservice.IRPCChannel
import com.yy.platform.baseservice.task.BindTask
import app.empty.log.core.Logger
import app.core.service.model.BindResponse
import tv.athena.service.api.IBindCallback
import tv.athena.service.api.ServiceFailResult

class BindRpcCallback(private val callback: IBindCallback) : IRPCChannel.RPCCallback<BindTask.ResponseParam> {
    override fun onSuccess(requestId: Int, param: BindTask.ResponseParam?) {
        // This runs before onBindSuccess, so the forced-unbind listener is already in place when
        // the caller learns of the bind.
        ServiceImpl.setKickByService(callback)
        val context = param?.mContext ?: ""
        // A null param gives code -1 with empty context, message and headers.
        val resCode = param?.mResCode ?: -1
        val resMsg = param?.mResMsg ?: ""
        val serverHeaders = param?.mServerHeaders ?: emptyMap()

        callback.onBindSuccess(BindResponse(context, resCode, resMsg, serverHeaders))
    }

    override fun onFail(requestId: Int, resultCode: Int, srvResCode: Int, e: Exception?) {
        Logger.error("ServiceImpl", "bind fail requestId: $requestId, sdkcode: $resultCode, srvResCode:$srvResCode", e)

        val message = e?.message ?: ""
        val fail = ServiceFailResult(resultCode, srvResCode, 0, message, requestId)
        callback.onBindFail(fail, e)
    }
}
