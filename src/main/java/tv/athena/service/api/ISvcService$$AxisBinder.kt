package tv.athena.service.api

import app.service.config.ServiceModule
import tv.athena.core.axis.AxisProvider

/**
 * Binds [ISvcService] to its implementation; the class name is resolved by the axis framework.
 */
class `ISvcService$$AxisBinder` : AxisProvider<ISvcService> {

    override fun buildAxisPoint(clazz: Class<ISvcService>): ISvcService {

        // Each call returns a new ServiceModule; the clazz argument is not used.
        return ServiceModule()
    }
}
