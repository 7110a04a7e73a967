/*
 * buildAxisPoint ignores its Class argument and returns a new CrashService on every call.
 */
package tv.athena.crash.api

import app.crash.CrashService
import tv.athena.core.axis.AxisProvider

class `ICrashService$$AxisBinder` : AxisProvider<ICrashService> {
    override fun buildAxisPoint(clazz: Class<ICrashService>): ICrashService = CrashService()
}
