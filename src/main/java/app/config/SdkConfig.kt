/*
 * Creates a ReportConfig subclass from a Builder. The builder's appName, sampleRate and reporter
 * go to the superclass constructor. Then init passes those three plus appVersion to the setters
 * this class inherits.
 */
package app.config

import com.yy.mobile.framework.revenuesdk.baseapi.reporter.IReporter

import sdk.report.ReportConfig

class SdkConfig(builder: Builder) : ReportConfig(builder.appName, builder.sampleRate, builder.reporter) {

    /** Builder */
    class Builder {
        var appName = ""
            private set
        /**
         * 1.0f is used when setSampleRate is never called.
         */
        var sampleRate = 1.0f
            private set
        var reporter: IReporter? = null
            private set
        var appVersion = ""
            private set

        fun setAppName(appName: String) = apply { this.appName = appName }
        fun setSampleRate(sampleRate: Float) = apply { this.sampleRate = sampleRate }
        fun setReporter(reporter: IReporter?) = apply { this.reporter = reporter }
        fun setAppVersion(appVersion: String) = apply { this.appVersion = appVersion }
        fun build() = SdkConfig(this)
    }

    /**
     * Runs after the superclass constructor has already received appName, sampleRate and reporter.
     * appVersion reaches the config only here.
     */
    init {
        setAppName(builder.appName)
        setSampleRate(builder.sampleRate)
        setReporter(builder.reporter)
        setAppVersion(builder.appVersion)
    }
}
