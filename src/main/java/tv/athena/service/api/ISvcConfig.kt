package tv.athena.service.api

/**
 * Each setter returns the config, so calls can be chained and finished with apply().
 */
interface ISvcConfig {

    /**
     * @param serverIp The required server ip.
     */
    open fun setServerIp(serverIp: String): ISvcConfig

    /**
     * @param serverPort The required server port.
     */
    open fun setServerPort(serverPort: Int): ISvcConfig

    /**
     * set the sCode
     * @param sCode The required sCode.
     */
    open fun setSCode(sCode: Int): ISvcConfig

    /**
     * set the app ID
     * @param appId The required app ID .
     */
    open fun setAppId(appId: Long): ISvcConfig
    /**
     * set the default area code
     * @param areaCode The required area code.
     */
    open fun setAreaCode(areaCode: String): ISvcConfig

    /**
     * set the default routeArgs which can be transferred into routing service.
     * @param defaultRouteArgs the default routeArgs except app, ver, serviceName and method Name.
     */
    open fun setDefaultRouteArgs(defaultRouteArgs: Map<String, String>): ISvcConfig

    /**
     * set the default headers which can be transferred into routing service.
     * @param defaultHeaders the default headers.
     */
    open fun setDefaultHeaders(defaultHeaders: Map<String, String>): ISvcConfig

    /**
     * Returns a Boolean result for the chained settings.
     */
    open fun apply(): Boolean
}
