// Stand-in for the VK sign-in handler; see app.thirdparty.StubSignInHandler.
package tv.athena.thirdparty.impl.vk

import app.thirdparty.StubSignInHandler
import tv.athena.thirdparty.api.ThirdPartyProduct

internal class VKLogin(product: ThirdPartyProduct) : StubSignInHandler(product)
