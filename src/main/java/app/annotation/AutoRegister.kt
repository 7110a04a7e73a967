package app.annotation

/**
 * Marks a service that ServiceLocator builds through its $$AxisBinder.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class AutoRegister
