// Stand-in for the KakaoTalk sign-in handler; see app.thirdparty.StubSignInHandler.
package tv.athena.thirdparty.impl.kakao

import app.thirdparty.StubSignInHandler
import tv.athena.thirdparty.api.ThirdPartyProduct

internal class KaKaoLogin(product: ThirdPartyProduct) : StubSignInHandler(product)
