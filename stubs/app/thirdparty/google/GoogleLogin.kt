// Stand-in for the Google sign-in handler; see app.thirdparty.StubSignInHandler.
package app.thirdparty.google

import app.thirdparty.StubSignInHandler
import tv.athena.thirdparty.api.ThirdPartyProduct

internal class GoogleLogin(product: ThirdPartyProduct) : StubSignInHandler(product)
