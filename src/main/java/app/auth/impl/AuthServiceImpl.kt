/*
 * Registers the auth service. Its init and unInit lifecycle hooks do nothing, and config() always
 * returns the shared AuthConfig object.
 */
package app.auth.impl

import app.annotation.AutoRegister
import lib.base.auth.core.AuthConfig
import tv.athena.auth.api.IAuthConfig
import tv.athena.auth.api.IAuthService
import tv.athena.core.axis.AxisLifecycle

@AutoRegister
class AuthServiceImpl : IAuthService, AxisLifecycle {

    override fun init() {

    }

    override fun unInit() {

    }

    override fun config(): IAuthConfig {
        return AuthConfig
    }
}
