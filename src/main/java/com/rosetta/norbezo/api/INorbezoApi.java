/*
 * The app-facing side of the norbezo reporter. It is set up with init, and then events are
 * reported per uid with an id, a sub id and a property map. setLogWriter returns an INorbezoApi,
 * so calls can be chained.
 */
package com.rosetta.norbezo.api;

import android.content.Context;

import java.util.Map;

import norbezo.config.NorbezoInitConfig;
import norbezo.config.NorbezoOptions;

/**
 * The norbezo event reporter as the app sees it.
 */
public interface INorbezoApi {
    String getRid(Context context);

    void init(Context context, NorbezoInitConfig config, NorbezoOptions options);

    void reportEvent(long uid, String eventId, String eventSubId, Map properties);

    /**
     * This variant also carries the return uri, code and cost, all as text.
     */
    void reportEventCode(long uid, String eventId, String eventSubId, String retUri, String retCode, String cost, Map properties);

    INorbezoApi setLogWriter(RAStatisLogWriter logWriter);
}
