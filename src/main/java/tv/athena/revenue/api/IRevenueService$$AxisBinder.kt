/*
 * Supplies IRevenueService to the axis framework.
 */
package tv.athena.revenue.api

import tv.athena.core.axis.AxisProvider
import tv.athena.revenue.hide.RevenueService

/**
 * Binds [IRevenueService] to its implementation; the class name is resolved by the axis framework.
 */
class `IRevenueService$$AxisBinder` : AxisProvider<IRevenueService> {

    override fun buildAxisPoint(clazz: Class<IRevenueService>): IRevenueService {
        // Builds a new RevenueService on every call, unlike the log binder, which always hands
        // back the same object.
        return RevenueService()
    }
}
