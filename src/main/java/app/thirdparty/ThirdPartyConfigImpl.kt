/*
 * Shared config that gathers third-party products and hands them to ThirdPartyManager when apply()
 * is called.
 */
package app.thirdparty

import tv.athena.thirdparty.api.IThirdPartyConfig
import tv.athena.thirdparty.api.ThirdPartyProduct

object ThirdPartyConfigImpl : IThirdPartyConfig {
    private val products = mutableListOf<ThirdPartyProduct>()
    override fun apply(): Boolean {
        ThirdPartyManager.initProducts(products)
        return true
    }

    /**
     * Appends rather than replaces, so repeated calls add up and duplicates are kept; it must run
     * before apply to be included.
     */
    override fun initProducts(products: List<ThirdPartyProduct>): IThirdPartyConfig {
        this.products.addAll(products)
        return this
    }

    /**
     * Unlike products, sCode is passed to ThirdPartyManager at once, not held until apply.
     */
    override fun setSCode(sCode: Int): IThirdPartyConfig {
        ThirdPartyManager.setStatsId(sCode)
        return this
    }

}
