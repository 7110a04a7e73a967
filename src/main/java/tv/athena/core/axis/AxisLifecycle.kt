/*
 * init and unInit take no arguments and return nothing.
 */
package tv.athena.core.axis

/**
 * A service that AxisCenter initialises once it is built.
 */
interface AxisLifecycle {
    fun init()

    fun unInit()
}
