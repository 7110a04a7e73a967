/*
 * Exposes a ServiceFailResult's description and result code as errorMessage and errorCode.
 */
package app.service.wrapper

import tv.athena.service.api.ServiceFailResult

class ServiceFailResultWrapper(private val failResult: ServiceFailResult) {

    val errorMessage: String
        get() = failResult.description

    val errorCode: Int
        get() = failResult.resultCode
}
