/*
 * Receives unbind results: onBindSuccess for a finished unbind, onBindFail otherwise.
 */
package tv.athena.auth.impl.service

import app.auth.model.AuthServiceFailResult

interface AuthUnbindCallback {
    fun onBindSuccess(context: String,code: Int,description: String)

    fun onBindFail(result: AuthServiceFailResult, e: Exception?)

}
