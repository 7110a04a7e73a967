/*
 * Resolves and caches one service instance per interface class. On a cache miss it reflectively
 * instantiates the class named after the interface plus "$$AxisBinder", asks it to build the
 * service, calls init if the service is an AxisLifecycle, and caches it. A failure is logged and
 * yields null without caching, so a later call retries.
 */
package app.axis

import android.util.Log
import tv.athena.core.axis.AxisLifecycle
import tv.athena.core.axis.AxisProvider
import java.util.concurrent.ConcurrentHashMap

/**
 * 轴服务中心：通过生成的 $$AxisBinder 类创建服务实例并缓存
 */
class AxisCenter {
    companion object {
        private val axisCache: MutableMap<Class<*>, Any?> = ConcurrentHashMap()

        /**
         * 获取服务
         */
        fun <T> getService(clazz: Class<T>): T? {
            var service = axisCache[clazz]
            if (service == null) {
                // Locking on the class object and rechecking the cache stop concurrent first calls
                // from building two instances.
                synchronized(clazz) {
                    try {
                        service = axisCache[clazz]
                        if (service == null) {
                            service = (Class.forName("${clazz.canonicalName}\$\$AxisBinder").newInstance() as? AxisProvider<T>)
                                ?.buildAxisPoint(clazz)
                            (service as? AxisLifecycle)?.init()
                            // null 值会使 put 抛出异常，由下方 catch 处理
                            axisCache[clazz] = service
                        }
                    } catch (e: Exception) {
                        Log.e("AxisCenter", "newInstance Axis Service fail, $e")
                        return null
                    }
                }
            }
            return service as? T
        }
    }
}
