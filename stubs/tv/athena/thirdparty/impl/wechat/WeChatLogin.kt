// Stand-in for the WeChat sign-in handler; see app.thirdparty.StubSignInHandler.
package tv.athena.thirdparty.impl.wechat

import app.thirdparty.StubSignInHandler
import tv.athena.thirdparty.api.ThirdPartyProduct

internal class WeChatLogin(product: ThirdPartyProduct) : StubSignInHandler(product)
