/*
 * Answers device and app queries from Dart over the "flutterdevicemodel" method channel. When the
 * engine attaches, the plugin keeps the application context and registers itself as the channel's
 * handler. Each incoming call is then matched by method name and answered synchronously with a
 * single success value, mostly by delegating to DeviceInfo or DeviceUtils with that stored
 * context.
 */
package app.devicemodel.flutter;

import android.content.Context;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.UUID;

import app.util.DeviceUtils;

public class DeviceModelPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    public Context appContext;

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        // The context is stored before the handler is registered, so every context-taking branch
        // of onMethodCall sees a non-null value once calls can arrive.
        appContext = binding.getApplicationContext();
        MethodChannel channel = new MethodChannel(binding.getBinaryMessenger(), "flutterdevicemodel");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if (call.method.equals("getPlatformVersion")) {
            result.success("Android " + android.os.Build.VERSION.RELEASE);
        } else if (call.method.equals("getSystemVersion")) {
            result.success(DeviceInfo.getSystemVersion());
        } else if (call.method.equals("getMacAddress")) {
            result.success(DeviceInfo.Companion.getMacAddress(appContext));
        } else if (call.method.equals("getModelName")) {
            result.success(DeviceInfo.Companion.getModelName());
        } else if (call.method.equals("getAppVersion")) {
            // Appending an empty string turns whatever getAppVersion returns into its String form,
            // so Dart always receives a string; getAppBuild is handled the same way.
            result.success(DeviceInfo.Companion.getAppVersion(appContext)+"");
        } else if (call.method.equals("getLanguageCode")) {
            result.success(DeviceInfo.getLanguageCode());
        } else if (call.method.equals("getNetworkState")) {
            result.success(DeviceInfo.Companion.getNetworkState(appContext));
        } else if (call.method.equals("getCountryCode")) {
            result.success(DeviceInfo.Companion.getCountryCode(appContext));
        } else if (call.method.equals("getPhoneType")) {
            result.success("Android");
        } else if (call.method.equals("getServiceProvider")) {
            result.success(DeviceInfo.Companion.getServiceProvider(appContext));
        } else if (call.method.equals("getAppBuild")) {
            result.success(DeviceInfo.Companion.getAppBuild(appContext)+"");
        } else if (call.method.equals("getAppBundleId")) {
            result.success(DeviceInfo.Companion.getAppBundleId(appContext));
        } else if (call.method.equals("getMarketChannel")) {
            result.success(DeviceUtils.getMarketChannel(appContext));
        } else if (call.method.equals("getGuid")) {
            // A fresh random UUID is made on every call and nothing is stored, so repeated calls
            // return different identifiers rather than a stable one.
            result.success(UUID.randomUUID().toString());
        } else {
            // Unmatched names, including misspelled ones, fall through here, so Dart gets a
            // not-implemented error instead of waiting on a reply.
            result.notImplemented();
        }
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
    }
}
