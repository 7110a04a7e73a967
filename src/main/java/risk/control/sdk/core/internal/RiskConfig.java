/*
 * Carries the settings the risk SDK is started with, plus fixed answers for push and the service
 * uri. Each config gets its own random session id when built, and that id stays the same for the
 * config's life.
 */
package risk.control.sdk.core.internal;

import android.content.Context;

import com.platform.riskcontrol.sdk.core.common.IRLogDelegate;
import com.platform.riskcontrol.sdk.core.report.IRiskBaseReporter;

import java.util.UUID;

/**
 * How the risk SDK is started: the app's context, its reporter and log, its app key, and whether
 * challenges pushed by the risk server are followed.
 */
public class RiskConfig {
    private final Context context;
    private final IRiskBaseReporter reporter;
    private final IRLogDelegate logDelegate;
    private final String appKey;
    /**
     * A new UUID per RiskConfig, so a second config for the same app gets a different session.
     */
    private final String sessionId = UUID.randomUUID().toString();

    public RiskConfig(Context context, IRiskBaseReporter reporter, IRLogDelegate logDelegate, String appKey) {
        this.context = context;
        this.reporter = reporter;
        this.logDelegate = logDelegate;
        this.appKey = appKey;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Always false, so no pushed challenge is followed under this config.
     */
    public boolean isPushEnabled() {
        return false;
    }

    public IRLogDelegate getLogDelegate() {
        return logDelegate;
    }

    public IRiskBaseReporter getReporter() {
        return reporter;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * Always the fixed uri riskmp, whatever the app key.
     */
    public String getServiceUri() {
        return "riskmp";
    }
}
