package tv.athena.thirdparty.api

import app.thirdparty.login.ThirdPartyUserInfo

/**
 * TakeANumber listener
 */
interface IThirdPartyTakeANumberListener {
    /**
     * TakeANumber success
     *
     * @param thirdAccount The login product
     * @param info      TakeANumber user info object
     */
    fun onTANSuccess(thirdAccount:ThirdPartyProduct,info: ThirdPartyUserInfo)


    /**
     * TakeANumber failed
     *
     * @param thirdAccount The login product
     * @param failResult        The login failed result object
     *
     */
    fun onTANFailed(thirdAccount:ThirdPartyProduct,failResult: ThirdPartyFailResult,throwable: Throwable)

}
