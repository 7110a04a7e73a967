// Stand-in for the QQ sign-in handler; see app.thirdparty.StubSignInHandler.
package tv.athena.thirdparty.impl.qq

import app.thirdparty.StubSignInHandler
import tv.athena.thirdparty.api.ThirdPartyProduct

internal class QQLogin(product: ThirdPartyProduct) : StubSignInHandler(product)
