/*
 * Exposes the app's file logger to Dart over a method channel named flutterlogger. On attachment
 * the plugin registers itself as the handler and runs initLogger, which fills the shared
 * AppContext and configures the log service found through ServiceLocator. onMethodCall answers
 * enableConsoleLog, logDirectory and logFiles directly. It forwards the five level names and flush
 * to Logger or the log service, and replies notImplemented to anything else.
 */
package flutter.logger;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

import app.axis.ServiceLocator;
import app.empty.log.util.LogDebugConfig;
import app.empty.log.core.Logger;
import app.empty.util.AppContext;
import lib.core.process.ProcessUtils;

import tv.athena.klog.api.ILogService;
import tv.athena.util.FP;

public class LogPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {

    /**
     * The setters run first, and the main-process flag is then computed from
     * AppContext.packageName and AppContext.processName.
     */
    public static void initLogger(Context context) {
        AppContext appContext = AppContext.INSTANCE;
        appContext.setContext(context);
        appContext.setPackageName(context.getPackageName());
        appContext.setProcessName(ProcessUtils.Companion.currentProcessName());
        appContext.setMainProcess(FP.b(AppContext.packageName, AppContext.processName));

        // Below KitKat the log service keeps its own settings. Otherwise the cache cap is 50 *
        // 1024 * 1024 = 52,428,800 bytes and the single-log cap is 4,194,304 bytes; requireNonNull
        // throws if config() returns null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Objects.requireNonNull(ServiceLocator.Companion.getService(ILogService.class).config())
                    .logCacheMaxSiz(50 * 1024 * 1024L).singleLogMaxSize(4 * 1024 * 1024)
                    .logLevel(LogDebugConfig.INSTANCE.getLogLevel()).processTag(AppContext.processName).apply();
        }
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        final MethodChannel channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "flutterlogger");
        channel.setMethodCallHandler(this);

        initLogger(flutterPluginBinding.getApplicationContext());
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {

    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if (call.method.equals("enableConsoleLog")) {
            Logger.INSTANCE.getConfig().logcatVisible(true);
            result.success("");
        } else if (call.method.equals("logDirectory")) {
            result.success(ServiceLocator.Companion.getService(ILogService.class).catalog());
        } else if (call.method.equals("logFiles")) {
            // File objects cannot cross the standard message codec, so each is reduced to its path
            // string; an empty array yields an empty list.
            File[] filesLog = ServiceLocator.Companion.getService(ILogService.class).fileLogList();
            ArrayList<String> pathList = new ArrayList<String>();
            for (File file: filesLog) {
                pathList.add(file.getPath());
            }
            result.success(pathList);
        } else {
            // Arguments are read before the method name is checked, so every remaining method,
            // even an unknown one, expects a map or none. A missing tag or msg is logged as an
            // empty string.
            String tag =  call.argument("tag");
            String msg =  call.argument("msg");
            String logTag = tag != null ? tag : "";
            String logMsg = msg != null ? msg : "";
            // Each level name maps to the Logger method of the same name, so warn with tag net and
            // msg timeout calls Logger.warn("net", "timeout").
            if ("verbose".equals(call.method)) {
                Logger.verbose(logTag,logMsg);
                result.success("");
            } else if ("info".equals(call.method)) {
                Logger.info(logTag,logMsg);
                result.success("");
            } else if ("debug".equals(call.method)) {

                Logger.debug(logTag,logMsg);
                result.success("");
            } else if ("warn".equals(call.method)) {
                Logger.warn(logTag,logMsg);
                result.success("");
            } else if ("error".equals(call.method)) {
                Logger.error(logTag,logMsg);
                result.success("");
            } else if ("flush".equals(call.method)) {
                // flush goes to the log service directly rather than through Logger.
                ServiceLocator.Companion.getService(ILogService.class).flush();
                result.success("");
            } else {
                result.notImplemented();
            }
        }
    }

}
