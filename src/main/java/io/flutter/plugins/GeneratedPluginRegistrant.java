/*
 * Adds ten plugins to the given engine's plugin registry, one after another in the listed order.
 * Each add sits in its own try block. If constructing or attaching a plugin throws an Exception,
 * the failure is logged with the plugin's name and class, and the remaining plugins are still
 * added. Nothing is returned, so only the log shows which plugins failed.
 */
package io.flutter.plugins;

import android.util.Log;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Registers the app's Flutter plugins with an engine, as the file that Flutter's tool writes does.
 */
public final class GeneratedPluginRegistrant {
    private static final String TAG = "GeneratedPluginRegistrant";

    /**
     * Only Exceptions are caught: an Error thrown by a plugin is not caught here and ends
     * registration at that plugin.
     */
    public static void registerWith(FlutterEngine flutterEngine) {
        try {
            flutterEngine.getPlugins().add(new app.plugin.local.SofaLocalPlugin());
        } catch (Exception e) {
            // The tag and the message name the plugin's key and its class, which is how a failed
            // plugin is found in logcat.
            Log.e(TAG, "Error registering plugin sofa_local_plugin, app.plugin.local.SofaLocalPlugin", e);
        }
        try {
            flutterEngine.getPlugins().add(new app.devicemodel.flutter.DeviceModelPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin flutterdevicemodel, app.devicemodel.flutter.DeviceModelPlugin", e);
        }
        try {
            flutterEngine.getPlugins().add(new flutter.logger.LogPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin flutterlogger, flutter.logger.LogPlugin", e);
        }
        try {
            flutterEngine.getPlugins().add(new app.crash.flutter.CrashFlutterPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin flutter_crash, app.crash.flutter.CrashFlutterPlugin", e);
        }
        try {
            flutterEngine.getPlugins().add(new app.push.flutter.PushFlutterPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin flutter_push, app.push.flutter.PushFlutterPlugin", e);
        }
        try {
            flutterEngine.getPlugins().add(new com.ellarex.flutterservice.flutter_service.FlutterServicePlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin flutter_service, com.ellarex.flutterservice.flutter_service.FlutterServicePlugin", e);
        }
        try {
            flutterEngine.getPlugins().add(new flutter.hiido.HiidoPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin flutterhiido, flutter.hiido.HiidoPlugin", e);
        }
        try {
            flutterEngine.getPlugins().add(new norbezo.NorbezoPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin norbezo, norbezo.NorbezoPlugin", e);
        }
        try {
            flutterEngine.getPlugins().add(new com.ralreto.flutter_udb.RalreToPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin flutter_udb, com.ralreto.flutter_udb.RalreToPlugin", e);
        }
        try {
            flutterEngine.getPlugins().add(new app.revenue.switchmap.FlutterRevenuePlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin flutter_revenue_aboard, app.revenue.switchmap.FlutterRevenuePlugin", e);
        }
    }
}
