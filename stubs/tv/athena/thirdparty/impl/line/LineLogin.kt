// Stand-in for the LINE sign-in handler; see app.thirdparty.StubSignInHandler.
package tv.athena.thirdparty.impl.line

import app.thirdparty.StubSignInHandler
import tv.athena.thirdparty.api.ThirdPartyProduct

internal class LineLogin(product: ThirdPartyProduct) : StubSignInHandler(product)
