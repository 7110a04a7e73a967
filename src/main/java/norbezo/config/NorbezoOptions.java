package norbezo.config;

/**
 * By default serverUrl is null, which makes NorbezoSdk.init stop, and logging and test mode are
 * off.
 */
public class NorbezoOptions {
    public String serverUrl;

    public boolean logEnabled = false;

    public boolean testMode = false;

    public NorbezoOptions() {
    }

    public NorbezoOptions(String serverUrl, boolean logEnabled, boolean isTestMode) {
        this.serverUrl = serverUrl;
        this.logEnabled = logEnabled;
        this.testMode = isTestMode;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }
}
