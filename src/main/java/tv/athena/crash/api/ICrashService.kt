/*
 * start takes the crash app id and guid as strings, and config() returns chainable settings.
 */
package tv.athena.crash.api

/**
 * The crash-report service: set up through config(), then started once.
 */
interface ICrashService {
    fun start(crashAppid: String, guid: String)

    fun config(): ICrashConfig

    /**
     * True when crashes came often of late.
     */
    fun crashFrequencyCheck(): Boolean
}
