/*
 * Reads push extras from an Intent. hasPushId checks for a non-empty "pushid". handleClick passes
 * a non-empty "payload" to PushManager and then reports show and click events.
 */
package app.push

import android.content.Context
import android.content.Intent
import app.push.flutter.PushManager
import com.yy.pushsvc.BasePush

object PushIntentHandler {

    private const val PUSH_ID = "pushid"
    private const val PUSH_MSGID = "msgid"
    private const val PUSH_PAYLOAD = "payload"

    fun hasPushId(intent: Intent?): Boolean {
        if (null == intent) {
            return false
        }
        val bundle = intent.extras
        if (bundle != null) {
            val pushId = bundle.getString(PUSH_ID)
            if (pushId?.isNotEmpty() == true) {
                return true
            }
        }
        return false
    }

    fun handleClick(context: Context, intent: Intent?) {
        if (null == intent) {
            return
        }
        val bundle = intent.extras
        if (bundle != null) {
            val pushId = bundle.getString(PUSH_ID)
            val msgId = bundle.getString(PUSH_MSGID)
            val payload = bundle.getString(PUSH_PAYLOAD)
            // Events are reported only when a payload is present; a pushid without a payload does
            // nothing.
            if (payload?.isNotEmpty() == true) {
                PushManager.getInstance().dispatchClickPayload(payload)
                reportPushEvents(context, pushId, msgId)
            }
        }
    }

    fun reportPushEvents(context: Context, pushId: String?, msgId: String?) {
        // An id that is missing or not numeric becomes 0, so "abc" gives 0L and "123" gives 123L.
        // Both events are tagged "FCM".
        val pushIdLong: Long = pushId?.toLongOrNull() ?: 0L
        val msgIdLong: Long = msgId?.toLongOrNull() ?: 0L
        BasePush.getInstace().uploadNotificationShowEvtToHiido(context, "FCM", msgIdLong, pushIdLong, true)
        BasePush.getInstace().uploadClickEvtToHiido(context, "FCM", msgIdLong, pushIdLong)
    }
}
