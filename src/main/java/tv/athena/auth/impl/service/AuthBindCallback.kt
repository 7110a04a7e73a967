/*
 * Receives the outcome of AuthBindService.bindService: success with the wrapped response, failure
 * with a cause, or a kick-out.
 */
package tv.athena.auth.impl.service

import app.auth.model.AuthBindResponse
import app.auth.model.AuthServiceFailResult

interface AuthBindCallback {
    fun onBindSuccess(msg: AuthBindResponse)



    fun onBindFail(result: AuthServiceFailResult, e: Exception?)

    fun onKickOut(forbidType: Long, errorCode: Int, clientInfo: String)
}
