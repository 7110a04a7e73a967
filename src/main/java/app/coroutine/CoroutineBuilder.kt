/*
 * Holds an optional dispatcher, context, result and error callbacks and a scope block for a
 * coroutine returning T. Its companion exposes a shared default context obtained from
 * AppCoroutine.
 */
package app.coroutine

import core.coroutine.AppCoroutine
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

/**
 * Descripton: CoroutineBuilder
 *
 */
class CoroutineBuilder<T> {
    private var dispatcher: CoroutineContext? = null
    private var doOnSuccess: ((T) -> Unit)? = null
    private var doOnError: ((Throwable) -> Unit)? = null
    private var context: CoroutineContext? = null

    private var block: ((CoroutineScope) -> T)? = null

    internal class BuilderMarker

    companion object {

        @JvmField
        val defaultContext: CoroutineContext = AppCoroutine.defaultContext()

        /**
         * Companion initializers run in source order, so defaultContext is fetched before
         * AppCoroutine.initialize() runs.
         */
        init {
            AppCoroutine.initialize()
        }

    }


}
