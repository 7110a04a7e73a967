/*
 * The constructor sets the name, sample rate and reporter; the version is set separately and
 * starts as "".
 */
package sdk.report;

import com.yy.mobile.framework.revenuesdk.baseapi.reporter.IReporter;

/** How the revenue SDK reports: the app's name and version, the sample rate and the reporter. */
public class ReportConfig {
    private String appName;
    private String appVersion = "";
    /**
     * A boxed Float, so it can hold null as well as a rate.
     */
    private Float sampleRate;
    private IReporter reporter;

    public ReportConfig(String appName, Float sampleRate, IReporter reporter) {
        this.appName = appName;
        this.sampleRate = sampleRate;
        this.reporter = reporter;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setSampleRate(Float sampleRate) {
        this.sampleRate = sampleRate;
    }

    /**
     * Returns whatever reporter was last given, which may be null.
     */
    public IReporter getReporter() {
        return reporter;
    }

    public void setReporter(IReporter reporter) {
        this.reporter = reporter;
    }
}
