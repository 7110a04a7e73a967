/*
 * Routes SlyMessage objects to generated binders keyed by the message's exact class. subscribe
 * finds an observer's @MessageHandler methods, loads one $$SlyBinder class per declaring class by
 * reflection and registers it. Registering stores the binder with its MessageOptions under each
 * event type it lists. post reads that map under the read lock and, for each entry, either calls
 * the binder directly or queues it on the main looper or a private background thread, optionally
 * delayed. unsubscribe removes the observer's binders from every event type; only register and
 * unregister change handlersByEvent, and they do so under the write lock.
 */
package tv.athena.core.sly

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.util.Log
import java.lang.reflect.Method
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.ReentrantReadWriteLock
import lib.app.annotation.MessageHandler

/**
 * App custom message bus
 */
object SlyBridge : Handler.Callback {

    /**
     * Distribution configuration
     */
    internal class MessageOptions(val eventType: Class<*>, val mainThread: Boolean, val inline: Boolean, val delayMillis: Long)

    /**
     * Message handler
     */
    internal interface IMessageHandler {
        /**
         * Message processing
         */
        fun handlerMessage(message: Message)

        /**
         * Message distribution configuration list
         */
        fun messages(): ArrayList<MessageOptions>

    }

    /**
     * Background thread that receives dispatches whose options set mainThread to false; it is
     * started in init.
     */
    private val ioThread = HandlerThread("SlyBridgeIOThread")
    /**
     * Passes this object as callback, but the Message.obtain(handler, Runnable) messages built in
     * post run their Runnable instead of reaching handleMessage.
     */
    private val mainHandler = Handler(Looper.getMainLooper(), this)
    private val ioHandler: Handler

    // message handler map
    private val handlersByEvent = ConcurrentHashMap<Class<*>, HashMap<IMessageHandler, MessageOptions>>()

    /**
     * Maps each observer to the binders created for it, one per declaring class; a present key
     * means the observer is already subscribed.
     */
    private val binders = ConcurrentHashMap<Any, ArrayList<IMessageHandler>>()

    /**
     * Fair lock: the readers are post calls, the writers are register and unregister.
     */
    private val lock = ReentrantReadWriteLock(true)

    init {
        ioThread.start()
        // The looper is available only after start, so the thread starts first.
        ioHandler = Handler(ioThread.looper, this)
    }

    /**
     * Has subscriber annotation
     */
    private fun hasSubscriberAnnotation(observer: Any): Boolean {
        // Uses public methods, inherited ones included, so an annotated public superclass method
        // also counts.
        return observer::class.java.methods.find {
            it.getAnnotation(MessageHandler::class.java) != null
        } != null
    }

    /**
     * Add message list processor
     * @param handler IMessageHandler
     */
    internal fun register(handler: IMessageHandler) {
        lock.writeLock().lock()
        for (messageOptions in handler.messages()) {
            // A plain HashMap per event type, guarded by the write lock here and the read lock in
            // post.
            val handlers: HashMap<IMessageHandler, MessageOptions> = handlersByEvent[messageOptions.eventType] ?: HashMap()
            // A binder that lists the same event type twice keeps only its last options.
            handlers[handler] = messageOptions

            handlersByEvent[messageOptions.eventType] = handlers
        }
        lock.writeLock().unlock()
    }

    private class MainDispatchRunnable constructor(val entry: MutableMap.MutableEntry<IMessageHandler, MessageOptions>, val msg: Message) : Runnable {
        override fun run() {
            entry.key.handlerMessage(msg)
        }
    }

    private class IoDispatchRunnable constructor(val entry: MutableMap.MutableEntry<IMessageHandler, MessageOptions>, val msg: Message) : Runnable {
        override fun run() {
            entry.key.handlerMessage(msg)
        }
    }

    /**
     * Send message
     * @param message Message object
     */
    fun post(message: SlyMessage) {
        lock.readLock().lock()
        try {
            // Exact class lookup: a subclass of a registered event type finds no handlers.
            val handlers = handlersByEvent[message::class.java]
            if (handlers != null) {
                for (entry in handlers.entries) {
                    val msg = Message()
                    msg.obj = message
                    // Inline runs on the caller's thread while the read lock is held; the other
                    // options queue a Runnable. For ConnectStatusEvent from the AuthBindService
                    // binder (mainThread true, inline false, delay 0), the message goes straight
                    // to mainHandler.sendMessage.
                    if (entry.value.inline) {
                        entry.key.handlerMessage(msg)
                    } else {
                        if (entry.value.mainThread) {
                            val message = Message.obtain(mainHandler, MainDispatchRunnable(entry, msg))
                            // A delay of zero or less sends immediately.
                            if (entry.value.delayMillis > 0) {
                                mainHandler.sendMessageDelayed(message, entry.value.delayMillis)
                            } else {
                                mainHandler.sendMessage(message)
                            }
                        } else {
                            val message = Message.obtain(ioHandler, IoDispatchRunnable(entry, msg))
                            if (entry.value.delayMillis > 0) {
                                ioHandler.sendMessageDelayed(message, entry.value.delayMillis)
                            } else {
                                ioHandler.sendMessage(message)
                            }
                        }
                    }
                }
            }
        } finally {
            // Released also when an inline handler throws, so register and unregister can still
            // take the write lock.
            lock.readLock().unlock()
        }
    }

    internal fun subscribe(observer: Any): Boolean {
        // Fails for an observer already in binders or with no @MessageHandler method.
        if (binders[observer] != null || hasSubscriberAnnotation(observer).not()) {
            return false
        }
        val methods = observer.javaClass.methods

        // subscribeIndex
        val subscribeIndex = ArrayList<Method>()
        for (it in methods) {
            if (it.getAnnotation(MessageHandler::class.java) != null) {
                subscribeIndex.add(it)
            }
        }
        val targetClazzNames = ArrayList<String>()
        subscribeIndex.forEach {
            targetClazzNames.add(it.declaringClass.name)
        }

        // one binder per declaring class
        targetClazzNames.distinct().forEach { clazzName ->
            try {
                // For example, methods declared in tv.athena.auth.impl.service.AuthBindService
                // load tv.athena.auth.impl.service.AuthBindService$$SlyBinder, built with
                // (observer, SlyBridge).
                val slyClassName = clazzName + "\$\$SlyBinder"
                val subscribeClass = Class.forName(slyClassName)
                val subscribeClazzConstructor =
                        subscribeClass.getDeclaredConstructor(Class.forName(clazzName), SlyBridge::class.java)
                subscribeClazzConstructor.isAccessible = true
                val binder = subscribeClazzConstructor.newInstance(observer, this)
                if (binder is IMessageHandler) {
                    // Locks on the observer, the same monitor unsubscribe takes while clearing its
                    // list.
                    synchronized(observer) {
                        val binders = binders[observer] ?: ArrayList()
                        binders.add(binder)
                        this.binders[observer] = binders
                    }
                    this.register(binder)
                } else {
                    // forEach is inline, so this return, like the one in the catch, leaves
                    // subscribe itself; binders made for earlier class names stay registered.
                    return false;
                }
            } catch (e: Exception) {
                Log.e("SlyBridge", "${observer.toString()} subscribe sly fail, the reason is ${e.message}");
                return false;
            }
        }
        return true;
    }

    internal fun unsubscribe(observer: Any): Boolean {
        // Returns true only when the observer had binders; each one is removed from every event
        // type its messages() lists.
        if (binders[observer] != null) {
            val removedBinders = binders.remove(observer)
            removedBinders?.let {
                synchronized(observer) {
                    it.forEach { binder ->
                        this.unregister(binder)
                    }
                    it.clear()
                }
            }
            return true
        }
        return false
    }

    /**
     * Remove message list processor
     * @param handler IMessageHandler
     */
    private fun unregister(handler: IMessageHandler) {
        lock.writeLock().lock()
        for (messageOptions in handler.messages()) {
            // Empty per-type maps stay in handlersByEvent after their last handler is removed.
            handlersByEvent[messageOptions.eventType]?.remove(handler)
        }
        lock.writeLock().unlock()
    }

    /**
     * Reached only by messages without a Runnable; it consumes them and does nothing.
     */
    override fun handleMessage(msg: Message): Boolean {
        return true
    }
}
