// Stand-in for the Weibo sign-in handler; see app.thirdparty.StubSignInHandler.
package tv.athena.thirdparty.impl.weibo

import app.thirdparty.StubSignInHandler
import tv.athena.thirdparty.api.ThirdPartyProduct

internal class WeiBoLogin(product: ThirdPartyProduct) : StubSignInHandler(product)
