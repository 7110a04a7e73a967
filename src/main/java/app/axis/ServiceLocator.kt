/*
 * Forwards service lookups to AxisCenter, returning its cached instance or null.
 */
package app.axis

class ServiceLocator {
    companion object {
        /**
         * 获取服务
         */
        fun <T> getService(serviceInterface: Class<T>): T? {
            return AxisCenter.getService(serviceInterface)
        }
    }
}
