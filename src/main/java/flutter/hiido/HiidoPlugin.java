/*
 * Bridges a Flutter method channel named flutterhiido to the statistics SDK reached through
 * HiidoSDK.j(). onAttachedToEngine stores the application context and registers this object as the
 * handler. onMethodCall then routes each method name to a helper that unpacks the argument map,
 * calls the SDK and replies on the Result. The plugin is also the OnStatisListener handed to the
 * SDK in initHiido, answering getCurrentUid from a field set by updateUid. The context must be
 * attached before getDeviceID or initHiido is called.
 */
package flutter.hiido;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.api.OnStatisListener;
import com.yy.hiidostatis.api.StatisContent;
import com.yy.hiidostatis.api.StatisLogWriter;
import com.yy.hiidostatis.defs.obj.Property;

import hiido.option.HiidoAppOption;

import io.flutter.Log;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;

import java.util.Map;

public class HiidoPlugin implements FlutterPlugin, MethodCallHandler, OnStatisListener {


    /**
     * Returned to the SDK through getCurrentUid; stays 0 until updateUid is called from Dart.
     */
    public long currentUid = 0;
    /**
     * Set in attachToMessenger and passed to the SDK by getDeviceId and initHiido; it is null
     * before attachment.
     */
    public Context context;
    public MethodChannel channel;

    public void getDeviceId(Result result) {
        String deviceId = HiidoSDK.j().d(context);
        result.success(deviceId);
    }

    /**
     * Reads the string keys hiidoAppKey, appid, from and appVersion, and passes any absent one on
     * as null. The SDK is set up in three steps: options through A, then the app option and this
     * listener through b, then a log writer through z. The call replies true once all three have
     * returned.
     */
    public final void initHiido(Map argsMap , Result result) {
        String hiidoAppKey = (String) argsMap.get("hiidoAppKey");
        String appid = (String) argsMap.get("appid");
        String from = (String) argsMap.get("from");
        String appVersion = (String) argsMap.get("appVersion");

        String testUrl = (String) argsMap.get("testUrl");
        String testServerIp = (String) argsMap.get("testServerIp");
        Boolean isConnectedToTest = (Boolean)argsMap.get("isConnectedToTest");
        Integer aboardCode = (Integer)argsMap.get("aboardCode");
        HiidoSDK.a_2 options = new HiidoSDK.a_2();
        // A missing aboardCode leaves options.g at its default. A positive value such as 1 sets it
        // true, while 0 or a negative value sets it false.
        if (aboardCode != null) {
            options.g = aboardCode > 0;
        }
        // The test URL is set only when isConnectedToTest is true. A supplied testUrl wins over
        // the fixed fallback address, and false or null leaves options.c untouched.
        if (isConnectedToTest != null && isConnectedToTest) {
            if (testUrl != null) {
                options.c = testUrl;
            } else {
                options.c = "http://datatest.hiido.com/c.gif";
            }
        }
        options.g(isConnectedToTest);
        HiidoSDK.j().A(options);
        HiidoAppOption hiidoSDKAppOption = new HiidoAppOption(hiidoAppKey,appid, from, appVersion);
        HiidoSDK.j().b(context, hiidoSDKAppOption, this);
        // Each SDK log line is echoed to the Flutter log under the tag hiido whatever its level,
        // and outputDebug always answers true.
        HiidoSDK.j().z(new StatisLogWriter() {
            @Override
            public void write(int level, String log) {
                Log.i("hiido", ",write message:" + log);
            }

            @Override
            public boolean outputDebug() {
                return true;
            }
        });
        result.success(true);
    }

    /**
     * Uses the same fixed page id as reportPageResume, so a pause and the following resume refer
     * to one page; no arguments are read.
     */
    public void reportPagePause(Result result){
        HiidoSDK.j().k("page_id", HiidoSDK.PageActionReportOption.REPORT_ON_FUTURE_RESUME);
        result.success(true);
    }

    public void reportPageResume(Map argsMap, Result result){
        // The uid may arrive as Integer or Long depending on its size, so it is read through
        // Number; a missing uid throws when longValue is called.
        Number uid = (Number)argsMap.get("uid");
        HiidoSDK.j().l(uid.longValue(), "page_id");
        result.success(true);
    }

    public final void attachToMessenger(BinaryMessenger messenger, Context applicationContext) {
        this.context = applicationContext;
        channel = new MethodChannel(messenger, "flutterhiido");
        channel.setMethodCallHandler(this);
    }


    public void reportCount(Map argsMap, Result result) {
        // scode and count are unboxed from Integer, so both must be present and fit in 32 bits; a
        // Long value throws ClassCastException.
        int scode = (Integer)argsMap.get("scode");
        String uri = (String)argsMap.get("uri");
        String countName = (String)argsMap.get("countName");
        int count = (Integer)argsMap.get("count");
        Integer times = (Integer)argsMap.get("times");
        // The presence of times picks the SDK call: with times 3 the five-argument o is used, and
        // without it the four-argument n.
        if (argsMap.get("times") != null) {
            HiidoSDK.j().o(scode, uri, countName, count, times);
        } else {
            HiidoSDK.j().n(scode, uri, countName, count);
        }
        result.success(true);
    }

    public void reportLogin(Map argsMap, Result result) {
        Number uid = (Number)argsMap.get("uid");
        HiidoSDK.j().q(uid.longValue());
        result.success(true);
    }

    /**
     * The SDK calls this because the plugin is registered as its listener in initHiido; it returns
     * the last uid set by updateUid, or 0.
     */
    @Override
    public long getCurrentUid(){
        return currentUid;
    }

    public void reportMetrics(Map argsMap, Result result) {
        int scode = (Integer)argsMap.get("scode");
        String uri = (String)argsMap.get("uri");
        // Going through a string accepts both Integer and Long, so consumption 120 becomes "120"
        // and then 120L. A fractional value such as 1.5, or a missing one that becomes "null",
        // throws NumberFormatException.
        long consumption = Long.parseLong( "" + argsMap.get("consumption"));
        Map moreInfo = (Map)argsMap.get("moreInfo");
        String ret = (String)argsMap.get("ret");
        HiidoSDK.j().t(scode, uri, consumption, ret, moreInfo);
        result.success(true);
    }


    /**
     * Copies statisContent into a StatisContent, choosing the setter by each value's runtime type.
     * Values of any other type, such as booleans, lists or null, are skipped without error, and a
     * key that is not a string makes the cast throw.
     */
    public void reportStatisticContent(Map argsMap, Result result) {
         String act = (String)argsMap.get("act");
         Boolean isTemporary = (Boolean)argsMap.get("isTemporary");
         Map keyVals = (Map)argsMap.get("statisContent");
         StatisContent content = new StatisContent();
         if (keyVals != null) {
             for (Object keyObj : keyVals.keySet()) {
                 String key = (String) keyObj;
                 Object valObj = keyVals.get(key);
                 if (String.class.isInstance(valObj)) {
                     content.h(key, (String) valObj);
                 } else if (Double.class.isInstance(valObj)) {
                     content.e(key, (Double) valObj);
                 } else if (Long.class.isInstance(valObj)) {
                     content.g(key, (Long) valObj);
                 } else if (Integer.class.isInstance(valObj)) {
                     content.f(key, (Integer) valObj);
                 } else if (Float.class.isInstance(valObj)) {
                     content.e(key, ((Float) valObj).floatValue());
                 }
             }
         }
         // Only an explicit true selects w; false or an absent isTemporary goes to v.
         if (isTemporary != null && isTemporary) {
             HiidoSDK.j().w(act, content);
         } else {
             HiidoSDK.j().v(act, content);
         }
         result.success(true);
    }


    /**
     * Unlike reportStatisticContent, this stores every numeric value with putDouble, so an Integer
     * 3 is widened to 3.0. Long values above 2^53 in magnitude can lose precision in that
     * widening, and strings keep putString.
     */
    public void reportTimesEvent(Map argsMap, Result result) {
        Number uid = (Number)argsMap.get("uid");
        String eid = (String)argsMap.get("eid");
        String label = (String)argsMap.get("label");
        Map keyVals = (Map)argsMap.get("property");
        Property property = new Property();
        if (keyVals != null) {
            for (Object keyObj : keyVals.keySet()) {
                String key = (String) keyObj;
                Object valObj = keyVals.get(key);
                if (String.class.isInstance(valObj)) {
                    property.putString(key, (String) valObj);
                } else if (Double.class.isInstance(valObj)) {
                    property.putDouble(key, (Double) valObj);
                } else if (Long.class.isInstance(valObj)) {
                    property.putDouble(key, ((Long) valObj).longValue());
                } else if (Integer.class.isInstance(valObj)) {
                    property.putDouble(key, ((Integer) valObj).intValue());
                } else if (Float.class.isInstance(valObj)) {
                    property.putDouble(key, ((Float) valObj).floatValue());
                }
            }
        }
        HiidoSDK.j().y(uid.longValue(), eid, label, property);
        result.success(true);
    }

    public final void detachFromMessenger() {
        if (channel != null) {
            channel.setMethodCallHandler(null);
            channel = null;
        }
    }

    public final void updateUid(Map argsMap, Result result) {
        Number uid = (Number)argsMap.get("uid");
        this.currentUid = uid.longValue();
        result.success(true);
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        attachToMessenger(binding.getBinaryMessenger(), binding.getApplicationContext());

    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        detachFromMessenger();
    }

    @Override
    public void onMethodCall(MethodCall call, Result result) {
        Log.i("hiido:onMethodCall", call.method + ",arguments:" + call.arguments);
        if (call.method.equals("getPlatformVersion")) {
            result.success("Android " + Build.VERSION.RELEASE);
        } else if (call.method.equals("initHiido")) {
            initHiido((Map) call.arguments, result);
        } else if (call.method.equals("reportLogin")) {
            reportLogin((Map)call.arguments, result);
        } else if (call.method.equals("reportTimesEvent")) {
            reportTimesEvent((Map)call.arguments, result);
        } else if (call.method.equals("reportStatisticContent")) {
            reportStatisticContent((Map)call.arguments, result);
        } else if (call.method.equals("updateUid")) {
            updateUid((Map)call.arguments, result);
        } else if (call.method.equals("getDeviceID")) {
            getDeviceId(result);
        } else if (call.method.equals("reportMetrics")) {
            reportMetrics((Map)call.arguments, result);
        } else if (call.method.equals("reportCount")) {
            reportCount((Map)call.arguments, result);
        } else if (call.method.equals("onResume")) {
            reportPageResume((Map)call.arguments, result);
        }  else if (call.method.equals("onPause")) {
            reportPagePause(result);
        }
        else {
            result.notImplemented();
        }

    }
}
