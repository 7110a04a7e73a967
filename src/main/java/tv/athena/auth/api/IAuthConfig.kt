package tv.athena.auth.api

/**
 * 鉴权配置
 */
interface IAuthConfig {
    /**
     * 业务后台后台回源地址设置，缺省情况下走我们内部的后台信任路径
     *
     * @param bizHostUrls 业务url地址
     * @param force 是否强制，true强制会覆盖缺省地址，false，保留缺省地址，额外增加urls路径
     */
    fun setBizRequestUrls(bizHostUrls: List<String>, force: Boolean): IAuthConfig

    /**
     * 是否做风控相关的拦截push
     *
     * @param enable true代表做sdk拦截风控push，false 不做sdk拦截
     */
    fun setEnableRiskPush(enable: Boolean): IAuthConfig

    /**
     * 设置业务错误码
     */
    fun setSCode(sCode: Int): IAuthConfig
    /**
     * 设置语言标识
     */
    fun setLanguage(language: String): IAuthConfig

    /**
     * 初始化完成
     */
    fun setSdkAccomplish(enable: Boolean): IAuthConfig

    /**
     * 手机长度
     */
    fun setSmsLength(smsLength: String): IAuthConfig

    /**
     * 邮箱长度
     */
    fun setEmailLength(emailLength: String): IAuthConfig

    /**
     * 是否按照User中配置的uid自动登录
     *
     * @param autoLogin true代表模块初始化后可以自动登录，即「自动登陆」还是「手动登陆」
     */
    fun isAutoLogin(autoLogin: Boolean): IAuthConfig

    /**
     * 是否自动绑定服务（特殊场景，push，否则无需配置）
     *
     * @param autoBind 是否自动绑定
     */
    fun setAutoBindService(autoBind: Boolean): IAuthConfig

    /**
     * 被踢下线时是否自动logout退出
     *
     * @param autoLogout 是否自动退出,true则自动退出，false则不退出
     */
    fun isAutoLogoutWhenKickOut(autoLogout: Boolean): IAuthConfig

    /**
     * 是否自动init服务（特殊场景，push，否则无需配置）
     *
     * @param autoInit 是否自动init
     */
    fun setAutoInitService(autoInit: Boolean): IAuthConfig

    /**
     * 设置环境
     *
     * @param isOverseas 是否是海外信任根；
     */
    fun setOverseas(isOverseas: Boolean): IAuthConfig

    /**
     * 设置走http还是sdk的服务来实现登录
     *
     * @param requestType http 或者sdk 服务请求
     */
    fun setRequestType(requestType: LoginRequestType): IAuthConfig

    /**
     * 设置AppId
     */
    fun setAppId(appId: String): IAuthConfig

    /**
     * 是否耍验证控件，默认false不要
     */
    fun setVerifyViewEnable(isVerifyViewEnable: Boolean): IAuthConfig

    /**
     * 是否使用风控服务
     */
    fun setEnableRisk(isEnableRisk: Boolean): IAuthConfig

    /**
     * 设置antiBiz，最初应该在业务初始化前设置
     */
    fun enableAntiBiz(antiBiz: String): IAuthConfig

    /**
     * 提交配置
     */
    fun apply(): Boolean

}
