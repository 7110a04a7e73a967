// Stand-in for the Instagram sign-in handler; see app.thirdparty.StubSignInHandler.
package tv.athena.thirdparty.impl.instagram

import app.thirdparty.StubSignInHandler
import tv.athena.thirdparty.api.ThirdPartyProduct

internal class InstagramLogin(product: ThirdPartyProduct) : StubSignInHandler(product)
