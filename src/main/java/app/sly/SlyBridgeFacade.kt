/*
 * Provides static shortcuts onto SlyBridge that post messages and subscribe or unsubscribe
 * observers. They return SlyBridge's Boolean result unchanged.
 */
package app.sly

import tv.athena.core.sly.SlyBridge
import tv.athena.core.sly.SlyMessage

class SlyBridgeFacade {
    companion object {
        fun sendMessage(message: SlyMessage) {
            SlyBridge.post(message)
        }

        /**
         * 注册消息观察者
         */
        fun registerObserver(observer: Any): Boolean = SlyBridge.subscribe(observer)

        fun unregisterObserver(observer: Any): Boolean = SlyBridge.unsubscribe(observer)
    }
}
