/*
 * Collects service connection settings through chained setters on one shared object, then apply()
 * passes all of them to ServiceImpl.start and logs them. The setters only store values; nothing
 * reaches the service until apply() runs, so every setter must be called before it. Any value left
 * unset keeps its initial default: port 80, sCode 50230, and empty strings and maps. ServiceModule
 * returns this object as its config.
 */
package app.service.config

import app.empty.log.core.Logger
import tv.athena.service.api.ISvcConfig

public object ServiceConfig : ISvcConfig {
    private var appId: Long = 0
    private var serverIp: String = ""
    private var serverPort: Int = 80
    private var areaCode: String = ""
    private var sCode: Int = 50230
    /**
     * setDefaultHeaders replaces this with the caller's map itself, not a copy, so later changes
     * to that map are seen here; defaultRouteArgs works the same way.
     */
    private var defaultHeaders: Map<String, String> = mutableMapOf()
    private var defaultRouteArgs: Map<String, String> = mutableMapOf()

    /**
     * Returns the concrete ServiceConfig rather than ISvcConfig, and setAreaCode delegates here so
     * both paths store the area code the same way.
     */
    fun updateAreaCode(areaCode: String): ServiceConfig {
        this.areaCode = areaCode;
        return this;
    }

    override fun setAppId(appId: Long): ISvcConfig {
        this.appId = appId
        return this
    }

    override fun setServerIp(serverIp: String): ISvcConfig {
        this.serverIp = serverIp
        return this
    }

    override fun setServerPort(serverPort: Int): ISvcConfig {
        this.serverPort = serverPort
        return this
    }

    override fun setAreaCode(areaCode: String): ISvcConfig {
        this.updateAreaCode(areaCode)
        return this
    }

    override fun setDefaultHeaders(headers: Map<String, String>): ISvcConfig {
        defaultHeaders = headers
        return this
    }

    override fun setDefaultRouteArgs(routeArgs: Map<String, String>): ISvcConfig {
        defaultRouteArgs = routeArgs
        return this
    }

    override fun setSCode(scode: Int): ISvcConfig {
        this.sCode = scode
        return this
    }

    /**
     * The service is started before the values are logged, and true is returned whatever start
     * does.
     */
    override fun apply(): Boolean {
        ServiceImpl.start(
            appId,
            areaCode,
            serverIp,
            serverPort,
            defaultHeaders,
            defaultRouteArgs,
            sCode
        )
        Logger.info(
            "SvcConfig",
            "service config: appId: $appId " +
                    "serverIp: $serverIp" +
                    "serverPort: $serverPort" +
                    "areaCode: $areaCode" +
                    "sCode: $sCode" +
                    "defaultHeaders: $defaultHeaders" +
                    "defaultRouteArgs: $defaultRouteArgs"
        )
        return true
    }
}
