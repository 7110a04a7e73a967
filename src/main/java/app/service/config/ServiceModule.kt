/*
 * Auto-registered module whose config() hands out the shared ServiceConfig object; its init and
 * unInit lifecycle hooks do nothing.
 */
package app.service.config

import app.annotation.AutoRegister
import tv.athena.core.axis.AxisLifecycle
import tv.athena.service.api.ISvcConfig
import tv.athena.service.api.ISvcService

@AutoRegister
public class ServiceModule : ISvcService, AxisLifecycle {
    override fun config(): ISvcConfig {
        return ServiceConfig;
    }

    override fun init() {
    }

    override fun unInit() {
    }
}
