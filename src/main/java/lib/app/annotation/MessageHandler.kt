package lib.app.annotation

/**
 * Marks a method that SlyBridge calls with the messages of its parameter's type; read at run time.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class MessageHandler
