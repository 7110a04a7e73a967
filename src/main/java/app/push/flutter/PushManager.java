/*
 * Links push-service callbacks to the Flutter plugin. init starts the service; arrivals and clicks
 * are decoded to strings and posted to the main thread. Arrivals go to the registered plugin,
 * while clicks are stored and may open an activity named by the payload's action. With no plugin
 * registered, payloads wait in the pending fields, each keeping only the latest one, until
 * PushFlutterPlugin.initPush sends and clears them.
 */
package app.push.flutter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.yy.pushsvc.BasePush;
import com.yy.pushsvc.bridge.IPushCallback;
import com.yy.pushsvc.bridge.IYYPushTokenCallback;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushManager {
    public String pendingClickPayload;     // 存储待发送的点击消息内容
    public String pendingArrivalPayload;   // 存储待发送的推送消息内容

    public String getClickPayload() {
        return pendingClickPayload;
    }

    public String getArrivalPayload() {
        return pendingArrivalPayload;
    }

    public static PushManager instance = null;

    /**
     * Creates the instance lazily on the first call; all callers then share it, so the plugin link
     * and the pending payloads are process-wide.
     */
    public static PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    /**
     * 将点击消息转发给 Flutter 插件；插件尚未设置时先保存起来。
     *
     * @param payload 点击事件携带的消息内容。
     */
    public void dispatchClickPayload(String payload) {
        if (payload == null) {
            return;
        }
        // With a plugin registered, the payload goes straight to it and is not stored; otherwise
        // it overwrites any earlier pending click, so only the latest survives.
        if (null != this.flutterPlugin) {
            this.flutterPlugin.sendClickEvent(payload);
        } else {
            pendingClickPayload = payload;
        }
    }

    /**
     * Works like dispatchClickPayload for arrivals, using the pendingArrivalPayload slot.
     */
    public void dispatchArrivalPayload(String payload) {
        if (payload == null) {
            return;
        }
        if (null != this.flutterPlugin) {
            this.flutterPlugin.sendArrivalEvent(payload);
        } else {
            pendingArrivalPayload = payload;
        }
    }

    public void init(final Context appContext, String xiaoMiAppID, String xiaoMiKey, String appver) {
        BasePush.getInstace().init(appContext, new IYYPushTokenCallback(){
            @Override
            public void onSuccess(String token) {
            }

            @Override
            public void onFailed(int errCode) {
            }
        }, xiaoMiAppID, xiaoMiKey, new IPushCallback() {
            @Override
            public void onPushMessageReceived(long msgId, byte[] payloadData, String pushServiceType, Context srcContext, Map<String, String> extras) {
                // A null byte array becomes the text "null", so dispatch gets a non-null string
                // from this path; bytes are decoded with the platform default charset.
                final String payload = null == payloadData ? "null" : new String(payloadData);
                // Posting to the main looper moves delivery onto the UI thread, where Flutter
                // expects event sink calls to be made.
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 在这里调用 dispatchArrivalPayload 方法处理推送消息
                        dispatchArrivalPayload(payload);
                    }
                });
            }

            @Override
            public void onNotificationArrived(long msgId, byte[] payloadData, String pushServiceType, Context srcContext, int notifyId) {
            }

            @Override
            public void onNotificationClicked(long msgId, final byte[] payloadData, String pushServiceType, Context srcContext, int notifyId) {
                final String payload = null == payloadData ? "null" : new String(payloadData);
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 将点击时传递过来的消息内容保存起来
                        PushManager.storeClickPayload(PushManager.this, payload);

                        // 根据 action 打开对应页面
                        Intent intent = null;
                        // Clicks are stored here but not sent to the plugin; the stored value is
                        // picked up the next time initPush runs.
                        try {
                            // A missing or empty action leaves uri null, so nothing is started; a
                            // payload that is not a JSON object, including the text "null", throws
                            // and is caught below.
                            JSONObject json = new JSONObject(payload);
                            String action = json.optString("action", "");
                            Uri uri = TextUtils.isEmpty(action) ? null : Uri.parse(action);
                            if (null != uri) {
                                intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                intent.addCategory("android.intent.category.BROWSABLE");
                                intent.setData(uri);
                                intent.putExtra("payload", new String(payloadData));
                                intent.putExtra("msgid", msgId + "");
                                intent.putExtra("pushid", json.optString("pushId", ""));
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                // NEW_TASK is needed because the activity is started from the
                                // application context rather than from an activity.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                appContext.startActivity(intent);
                            }
                        } catch (Exception e) {
                            // Catches JSON parse failures and errors from startActivity, such as
                            // having no matching activity, so a bad payload does not escape the
                            // posted runnable.
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onNotificationCancel(long msgId, byte[] payloadData, String pushServiceType, Context srcContext) {
            }

            @Override
            public void onTokenReceived(String tokenType, byte[] tokenData, boolean flag, Context srcContext) {
            }

            @Override
            public void onAppBindRes(int resultCode, String account, Context srcContext) {
            }

            @Override
            public void onAppUnbindRes(int resultCode, String account, Context srcContext) {
            }

            @Override
            public void onPushUnreadMsgReceived(Context srcContext, String pushServiceType, JSONArray messages) {
            }
        });
    }

    /**
     * Set by initPush and cleared on detach; null means payloads are kept as pending instead of
     * being sent.
     */
    public PushFlutterPlugin flutterPlugin;

    public void setFlutterPlugin(PushFlutterPlugin plugin) {
        this.flutterPlugin = plugin;
    }

    /**
     * Overwrites the pending click whether or not a plugin is registered, and returns the payload
     * unchanged.
     */
    public static String storeClickPayload(PushManager pushManager, String payload) {
        pushManager.pendingClickPayload = payload;
        return payload;
    }
}
