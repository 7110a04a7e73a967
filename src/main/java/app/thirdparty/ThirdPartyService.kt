/*
 * Service entry point whose `config()` returns the shared `ThirdPartyConfigImpl` object; `init`
 * and `unInit` do nothing.
 */
package app.thirdparty

import app.annotation.AutoRegister
import tv.athena.core.axis.AxisLifecycle
import tv.athena.thirdparty.api.IThirdPartyConfig
import tv.athena.thirdparty.api.IThirdPartyService

@AutoRegister
class ThirdPartyService : IThirdPartyService, AxisLifecycle {


    override fun config(): IThirdPartyConfig {
        return ThirdPartyConfigImpl
    }

    override fun init() {


    }

    override fun unInit() {

    }

}
