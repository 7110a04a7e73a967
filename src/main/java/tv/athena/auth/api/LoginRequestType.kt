/*
 * Selects whether login requests go over HTTP or through the service.
 */
package tv.athena.auth.api

enum class LoginRequestType {
    Http,       //由http向服务器请求
    Service,    //由service方式请求
}
