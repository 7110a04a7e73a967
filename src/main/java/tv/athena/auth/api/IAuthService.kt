/*
 * Exposes one entry point, which returns an IAuthConfig whose setters chain.
 */
package tv.athena.auth.api

interface IAuthService {
    fun config(): IAuthConfig
}
