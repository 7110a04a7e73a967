/*
 * Supplies IThirdPartyService to the axis lookup; each call returns a new ThirdPartyService and
 * ignores the class argument.
 */
package tv.athena.thirdparty.api

import app.thirdparty.ThirdPartyService

import tv.athena.core.axis.AxisProvider

class `IThirdPartyService$$AxisBinder` : AxisProvider<IThirdPartyService> {

    override fun buildAxisPoint(clazz: Class<IThirdPartyService>?): IThirdPartyService? {
        return ThirdPartyService()
    }
}
