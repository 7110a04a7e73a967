// Stand-in for the Snapchat sign-in handler; see app.thirdparty.StubSignInHandler.
package tv.athena.thirdparty.impl.snapchat

import app.thirdparty.StubSignInHandler
import tv.athena.thirdparty.api.ThirdPartyProduct

internal class SnapChatLogin(product: ThirdPartyProduct) : StubSignInHandler(product)
