/*
 * Bridges a push service to Dart: calls on "flutter_push" start the service and bind or unbind
 * accounts, while push clicks and arrivals return as events on "flutter_push_event". On init the
 * plugin registers itself with the PushManager singleton, which then forwards payloads to
 * sendClickEvent and sendArrivalEvent. Those methods emit only while Dart is listening, because
 * eventSink is set in onListen and cleared in onCancel and on detach.
 */
package app.push.flutter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.yy.pushsvc.BasePush;
import com.yy.pushsvc.core.OptionConfig;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class PushFlutterPlugin
        implements FlutterPlugin, MethodChannel.MethodCallHandler, EventChannel.StreamHandler {
    public Context appContext;
    /**
     * Null means no Dart listener is attached, and any event sent at that time is discarded.
     */
    public EventChannel.EventSink eventSink;

    // 发送点击事件到 Flutter
    public void sendClickEvent(String payload) {
        if (payload == null) {
            return;
        }

        // Each event is a map with a fixed broadcastName naming its kind and the raw payload as
        // broadcastData, so Dart can tell clicks from arrivals on the one channel.
        if (eventSink != null) {
            Map<String, String> msgData = new HashMap<>();
            msgData.put("broadcastName", "flutter_push_click_event");
            msgData.put("broadcastData", payload);
            eventSink.success(msgData);
        }
    }

    /**
     * Has the same shape as sendClickEvent but is tagged as an arrival; a null payload or a
     * missing listener sends nothing.
     */
    public void sendArrivalEvent(String payload) {
        if (payload == null) {
            return;
        }

        if (eventSink != null) {
            Map<String, String> msgData = new HashMap<>();
            msgData.put("broadcastName", "flutter_push_arrival_event");
            msgData.put("broadcastData", payload);
            eventSink.success(msgData);
        }
    }

    public PushFlutterPlugin() {
    }

    @Override
    public void onCancel(Object args) {
        this.eventSink = null;
    }

    @Override
    public void onListen(Object args, EventChannel.EventSink events) {
        this.eventSink = events;
    }

    @Override
    public void onMethodCall(MethodCall call, @NonNull MethodChannel.Result result) {
        if (call.method.equals("getPlatformVersion")) {
            result.success("Android " + android.os.Build.VERSION.RELEASE);
        } else if (call.method.equals("init")) {
            initPush((Map) call.arguments, result);
        } else if (call.method.equals("registerAccount")) {
            registerAccount((Map) call.arguments, result);
        } else if (call.method.equals("unregisterAccount")) {
            unregisterAccount((Map) call.arguments, result);
        } else if (call.method.equals("checkPushAbilities")) {
            result.success(PushPermissionUtils.checkPushAbilities(appContext));
        } else if (call.method.equals("routeSystemSetting")) {
            PushPermissionUtils.routeSystemSetting(appContext);
            result.success(true);
        } else {
            result.notImplemented();
        }
    }

    public void initPush(Map map, MethodChannel.Result result) {
        String xiaoMiAppID = (String) map.get("xiaoMiAppID");
        String xiaoMiKey = (String) map.get("xiaoMiKey");
        String appver = (String) map.get("appver");
        Boolean isTest = (Boolean) map.get("isTest");

        // 在初始化推送服务时设置 PushFlutterPlugin 实例
        PushManager.getInstance().setFlutterPlugin(this);

        // Pushes tapped or delivered before init reach Dart now, each once.
        PushManager manager = PushManager.getInstance();
        // Flushes payloads stored while no plugin was registered; each send method ignores null,
        // so an empty slot sends nothing.
        sendClickEvent(manager.getClickPayload());
        sendArrivalEvent(manager.getArrivalPayload());
        // Both slots are cleared after sending, whether or not a listener was attached, so a
        // stored payload is offered only once.
        manager.pendingClickPayload = null;
        manager.pendingArrivalPayload = null;

        BasePush.getInstace().setOptionConfig(new OptionConfig.Builder()
                // 配置是否是测试模式
                .setOptTestModle(isTest)
                .setOptEnableTemplate(true)
                .setOptEnableOutline(true)
                .build()
        );

        BasePush.getInstace().setAccountSyncPeriod(900);

        // Starts the service through PushManager, whose callbacks route clicks and arrivals back
        // to the instance registered above.
        PushManager.getInstance().init(appContext, xiaoMiAppID, xiaoMiKey, appver);

        result.success(true);
    }

    public void registerAccount(Map map, MethodChannel.Result result) {
        String account = (String) map.get("account");
        // Casting to int unboxes the value, so a missing ticketType throws NullPointerException
        // and a non-Integer value throws ClassCastException before bindAccount runs.
        int ticketType = (int) map.get("ticketType");
        String ticket = (String) map.get("ticket");

        BasePush.getInstace().bindAccount(account, ticketType, ticket);

        result.success(true);
    }

    public void unregisterAccount(Map map, MethodChannel.Result result) {
        String account = (String) map.get("account");

        BasePush.getInstace().unBindAccount(account);

        result.success(true);
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        this.appContext = binding.getApplicationContext();
        MethodChannel channel = new MethodChannel(binding.getBinaryMessenger(), "flutter_push");

        channel.setMethodCallHandler(this);
        EventChannel eventChannel = new EventChannel(binding.getBinaryMessenger(), "flutter_push_event");
        eventChannel.setStreamHandler(this);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        // Handlers are registered by channel name on the messenger, so a new channel object with
        // the same name is enough to clear them.
        new MethodChannel(binding.getBinaryMessenger(), "flutter_push").setMethodCallHandler(null);
        new EventChannel(binding.getBinaryMessenger(), "flutter_push_event").setStreamHandler(null);
        eventSink = null;
        // The manager's link is cleared only while it still refers to this instance, so a newer
        // plugin that has already registered keeps receiving payloads.
        if (PushManager.getInstance().flutterPlugin == this) {
            PushManager.getInstance().setFlutterPlugin(null);
        }
    }

}
