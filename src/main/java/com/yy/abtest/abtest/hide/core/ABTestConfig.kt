/*
 * Wraps an ABTestClient in chainable setters: each set call passes its value straight to the
 * client and returns this same object, so calls can be chained. Values reach the client as soon as
 * each setter runs, while apply is what asks the client to fetch the experiment config, so apply
 * belongs after the setters.
 */
package com.yy.abtest.abtest.hide.core

import com.yy.abtest.abtest.api.IABTestConfig
import com.yy.abtest.abtest.api.http.IHttpClient

/**
 * 提供给外面设置ABTest的属性,通过builder模式设置
 */
class ABTestConfig(val mClient: ABTestClient) : IABTestConfig {
    override fun setMac(mac: String): IABTestConfig {
        mClient.setMac(mac)
        return this
    }

    override fun setUseDebugEnv(useDebugEnv: Boolean): IABTestConfig {
        mClient.setUseDebugEnv(useDebugEnv)
        return this
    }

    override fun setUseInternationalEnv(useInternationalEnv: Boolean): IABTestConfig {
        mClient.setUseInternationalEnv(useInternationalEnv)
        return this
    }

    override fun setUid(uid: Long): IABTestConfig {
        mClient.setUid(uid)
        return this
    }

    override fun setChannel(channel: String): IABTestConfig {
        mClient.setChannel(channel)
        return this
    }

    override fun setAreaCode(areaCode: String): IABTestConfig {
        mClient.setAreaCode(areaCode)
        return this
    }

    override fun setImei(imei: String): IABTestConfig {
        mClient.setImei(imei)
        return this
    }

    override fun setExtParam(extParam: String): IABTestConfig {
        mClient.setExtParam(extParam)
        return this
    }

    override fun setHttpClient(client: IHttpClient): IABTestConfig {
        mClient.setHttpClient(client)
        return this
    }

    override fun apply() {
        //只要设置完后就拉取一次服务端的配置文件
        mClient.getExperimentConfig()
    }
}
