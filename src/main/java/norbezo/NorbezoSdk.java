/*
 * Acts as the process-wide entry point: one eagerly built instance holds options, the application
 * context and an EventManager that receives every report. init runs in a fixed order: it replaces
 * null arguments with defaults and applies the log setting. It then rejects a null context, an
 * empty server URL or a repeat call. Only after that does it store the context, mark the SDK
 * initialized, hand the config to NorbezoEventDecorator, and create and start the tracker. Report
 * methods forward to the tracker only after that, and otherwise just log an error.
 */
package norbezo;

import android.content.Context;
import android.util.Log;

import app.manager.EventManager;
import norbezo.util.log.Logger;
import norbezo.util.device.DeviceIdUtil;
import com.rosetta.norbezo.api.INorbezoApi;
import com.rosetta.norbezo.api.RAStatisLogWriter;
import com.rosetta.norbezo.exception.RAEventException;
import norbezo.config.NorbezoInitConfig;
import norbezo.config.NorbezoOptions;
import norbezo.event.NorbezoEventDecorator;

import java.util.HashMap;
import java.util.Map;

public final class NorbezoSdk implements INorbezoApi {

    public NorbezoOptions options;

    //context
    public Context context;

    //tracker
    public EventManager tracker;

    public static NorbezoSdk instance = new NorbezoSdk();

    /**
     * Static and volatile, written only by a successful init, so reporting threads see the change.
     */
    public static volatile boolean initialized;

    /**
     * 获取实例对象
     */
    public static NorbezoSdk getInstance() {
        return instance;
    }

    public NorbezoOptions getOptions() {
        return options;
    }

    /**
     * Event building calls this, so any event built before init fails with this exception instead
     * of getting a null context.
     */
    public Context getContext() {
        if (this.context == null) {
            throw new RAEventException("please init NorbeZoSDK first!");
        }

        return context;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * options is assigned only inside init, so this needs init to have been called.
     */
    public boolean isTestMode() {
        return this.options.testMode;
    }


    @Override
    public String getRid(Context context) {
        // A null argument falls back to the context stored by init.
        return DeviceIdUtil.getRid(context == null ? this.context : context);
    }

    @Override
    public void init(Context context, NorbezoInitConfig config, NorbezoOptions options) {
        if (options == null) {
            options = new NorbezoOptions();
        }
        if (config == null) {
            config = new NorbezoInitConfig();
        }
        this.options = options;
        Logger.setLogEnabled(options.isLogEnabled());
        Logger.info("NorbeZoSDK", " [init] start version: 1.0.3");

        if (context == null) {
            Logger.error("NorbeZoSDK", " [init] context==null");
            return;
        }

        String serverUrl = options.getServerUrl();
        if (serverUrl == null || serverUrl.isEmpty()) {
            Logger.error("NorbeZoSDK", " [init] serverUrl is not set");
            return;
        }

        // Options and the log setting were already replaced above, so a repeat call still changes
        // them while keeping the first context, config and tracker.
        if (initialized) {
            Logger.error("NorbeZoSDK", " [init] hasInit, no need repeat");
            return;
        }

        this.context = context;
        initialized = true;
        NorbezoEventDecorator.setConfig(config);
        //初始化tracker
        tracker = new EventManager(context);
        tracker.init();
        Logger.info("NorbeZoSDK", " norbezo init run on thread-->" + Thread.currentThread().getName());
    }

    @Override
    public void reportEvent(long uid, String eventId, String eventSubId, Map properties) {
        if (isInitialized()) {
            tracker.reportEvent(uid, eventId, eventSubId, properties);
        } else {
            Log.e("NorbeZoSDK", "please init NorbeZoSDK!");
        }
    }

    @Override
    public void reportEventCode(long uid, String eventId, String eventSubId, String retUri, String retCode, String cost, Map properties) {
        if (isInitialized()) {
            // The three keys go into the caller's own map and replace any entries with those
            // names; with properties {a=1} the tracker receives a, retUri, retCode and cost.
            if (properties == null) {
                properties = new HashMap();
            }
            properties.put("retUri", retUri);
            properties.put("retCode", retCode);
            properties.put("cost", cost);
            tracker.reportEvent(uid, eventId, eventSubId, properties);
        } else {
            Log.e("NorbeZoSDK", "please init NorbeZoSDK!");
        }
    }

    @Override
    public NorbezoSdk setLogWriter(RAStatisLogWriter logWriter) {
        Logger.setLogWriter(logWriter);
        return this;
    }


}
