/*
 * Wraps a ServiceFailResult. Code, subCode and message are read once at construction, and
 * resultCode on every access.
 */
package app.auth.model

import tv.athena.service.api.ServiceFailResult

data class AuthServiceFailResult(val serviceFailResult: ServiceFailResult) {
    val code: Int = serviceFailResult.sdkResult

    val subCode: Int = serviceFailResult.svrResult

    val message: String = serviceFailResult.description

    val resultCode: Int
        get() = serviceFailResult.resultCode
}
