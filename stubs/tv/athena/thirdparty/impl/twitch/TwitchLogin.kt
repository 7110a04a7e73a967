// Stand-in for the Twitch sign-in handler; see app.thirdparty.StubSignInHandler.
package tv.athena.thirdparty.impl.twitch

import app.thirdparty.StubSignInHandler
import tv.athena.thirdparty.api.ThirdPartyProduct

internal class TwitchLogin(product: ThirdPartyProduct) : StubSignInHandler(product)
