/*
 * The risk SDK hands its statistics to an app implementation of these methods: a device id lookup,
 * content statistics as string properties, counts, and return codes with the time taken.
 */
package com.platform.riskcontrol.sdk.core.report;

import android.content.Context;

import java.util.Map;

/** The app's statistics sink for the risk SDK's reports. */
public interface IRiskBaseReporter {
    String getHidoDeviceId(Context context);

    void reportStatisticContent(String act, Map<String, String> properties);

    void reportCount(int scode, String uri, String countName, long count);

    void reportReturnCode(int scode, String uri, long timeConsumption, String code);
}
