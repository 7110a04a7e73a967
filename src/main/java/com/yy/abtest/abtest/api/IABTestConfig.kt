package com.yy.abtest.abtest.api

import com.yy.abtest.abtest.api.http.IHttpClient

/**
 * api
 */
interface IABTestConfig {
    /**
     * 是否使用国际配置
     */
    fun setUseInternationalEnv(useInternationalEnv: Boolean): IABTestConfig
    /**
     * 设置用户id
     */
    fun setUid(uid: Long): IABTestConfig
    /**
     * 设置deviceId
     */
    fun setImei(imei: String): IABTestConfig
    /**
     * 设置mac
     */
    fun setMac(mac: String): IABTestConfig
    /**
     * 设置区域码
     */
    fun setAreaCode(areaCode: String): IABTestConfig
    /**
     * 设置extParam extParam
     */
    fun setExtParam(extParam: String): IABTestConfig
    /**
     * 设置渠道 channel
     */
    fun setChannel(channel: String): IABTestConfig
    /**
     * 设置是否使用debug环境
     */
    fun setUseDebugEnv(useDebugEnv: Boolean): IABTestConfig

    /**
     * 自定义网络
     */
    fun setHttpClient(client: IHttpClient) : IABTestConfig
    /**
     * 生效配置
     */
    fun apply()
}
