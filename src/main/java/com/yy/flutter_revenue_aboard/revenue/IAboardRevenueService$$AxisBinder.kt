/*
 * buildAxisPoint ignores the requested class and builds a new AboardRevenueService on every call,
 * so the caller must keep the instance if it wants to reuse one.
 */
package com.yy.flutter_revenue_aboard.revenue

import app.aboard.revenue.AboardRevenueService
import tv.athena.core.axis.AxisProvider

/**
 * Binds [IAboardRevenueService] to its implementation; the class name is resolved by the axis framework.
 */
class `IAboardRevenueService$$AxisBinder` : AxisProvider<IAboardRevenueService> {

    override fun buildAxisPoint(clazz: Class<IAboardRevenueService>): IAboardRevenueService {
        return AboardRevenueService()
    }
}
