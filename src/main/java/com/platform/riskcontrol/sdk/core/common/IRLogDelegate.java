/*
 * An implementation receives each risk SDK log line with its tag, split into three levels.
 */
package com.platform.riskcontrol.sdk.core.common;

/** Where the risk SDK writes its log lines. */
public interface IRLogDelegate {
    void debug(String tag, String message);

    void warn(String tag, String message);

    void error(String tag, String message);
}
