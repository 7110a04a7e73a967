package com.yy.abtest.abtest.api

import android.content.Context
import org.json.JSONObject

/**
 * api
 */
interface IABTest {
    /**
     * 初始化sdk
     * @param context context
     * @param hiidoAppkey hiido appkey
     * @param appid abtest appid
     */
    fun init(context: Context, hiidoAppkey : String, appid: String)

    /**
     * 获取配置
     * @param callback callback回调
     * @param timeout 超时时间ms
     */
    fun getConfig(layerid : String, callback: IGetConfigCallback, timeout: Long)

    /**
     * 获取配置
     */
    fun getConfig(layerid : String): JSONObject

    /**
     * 上报实验命中
     * @param layerid 实验层
     */
    fun reportHiido(layerid : String)

    /**
     * config
     */
    fun config(): IABTestConfig

    /**
     * 设置本地debug参数
     */
    fun setLocalDebugConfig(layerId: String, groupValue: JSONObject)
}
