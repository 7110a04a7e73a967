package tv.athena.thirdparty.api

/**
 * Setters return the config so calls can be chained and finished with apply().
 */
interface IThirdPartyConfig {
    /**
     * 设置 SCode
     */
    open fun setSCode(sCode: Int): IThirdPartyConfig

    /**
     * 初始化存在的配置
     */
    open fun initProducts(products: List<ThirdPartyProduct>): IThirdPartyConfig

    /**
     * 返回应用配置是否成功。
     * Whether the configuration for this App is successful.
     *
     * @return true if success, false else wise.
     */
    open fun apply(): Boolean
}
