// Stand-in for the Twitter sign-in handler; see app.thirdparty.StubSignInHandler.
package app.thirdparty.twitter

import app.thirdparty.StubSignInHandler
import tv.athena.thirdparty.api.ThirdPartyProduct

internal class TwitterLogin(product: ThirdPartyProduct) : StubSignInHandler(product)
