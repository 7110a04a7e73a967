/*
 * Supplies IAuthService to axis lookup by building a new AuthServiceImpl on every call.
 */
package tv.athena.auth.api

import app.auth.impl.AuthServiceImpl
import tv.athena.core.axis.AxisProvider

class `IAuthService$$AxisBinder` : AxisProvider<IAuthService> {
    override fun buildAxisPoint(service: Class<IAuthService>): IAuthService {
        return AuthServiceImpl()
    }
}
