// Stand-in for the Naver sign-in handler; see app.thirdparty.StubSignInHandler.
package tv.athena.thirdparty.impl.naver

import app.thirdparty.StubSignInHandler
import tv.athena.thirdparty.api.ThirdPartyProduct

internal class NaverLogin(product: ThirdPartyProduct) : StubSignInHandler(product)
