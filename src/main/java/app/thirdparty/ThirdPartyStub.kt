/*
 * attachThirdParty accepts an IThirdParty, possibly null, and does nothing with it.
 */
package app.thirdparty

import tv.athena.thirdparty.api.IThirdParty

object ThirdPartyStub {
    fun attachThirdParty(party: IThirdParty?) {

    }
}
