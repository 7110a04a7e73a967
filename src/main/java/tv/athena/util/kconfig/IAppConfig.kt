package tv.athena.util.kconfig

/**
 * 应用环境与第三方平台配置
 */
interface IAppConfig {
    /**
     * 包类型
     */
    fun packageType(): String

    /**
     * 开发环境域名
     */
    fun hostDev(): String

    /**
     * 测试、内测环境
     */
    fun hostTest(): String

    /**
     * 有域名指向的域名
     */
    fun hostPrd(): String

    /**
     * 微信 appId
     */
    fun wechatAppId(): String

    /**
     * 微信 secret
     */
    fun wechatSecret(): String

    /**
     * App id for the dev environment. appIdTest and appIdPrd cover the others, named like hostDev,
     * hostTest and hostPrd.
     */
    fun appIdDev(): String

    fun appIdTest(): String

    fun appIdPrd(): String

    /**
     * QQ 登陆
     */
    fun qqAppId(): String

    /**
     * QQ 登陆
     */
    fun qqSecret(): String

    /**
     * 微博APPId
     */
    fun weiboAppId(): String

    /**
     * 微博APPSecret
     */
    fun weiboSecret(): String

    /**
     * 错误日志上报的 appId
     */
    fun crashAppId(): String

}
