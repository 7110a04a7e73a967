/*
 * Receives a subscription outcome: context and result code, or failure details.
 */
package tv.athena.service.api

interface ISubscribeGroupTypeCallback {
    fun onSuccess(context: String, resCode: Int)
    fun onFail(failResult: ServiceFailResult, throwable: Exception?)
}
