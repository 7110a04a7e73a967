/*
 * Lets an ITokenProvider stand in for the channel's token provider. Its token is converted with
 * toByteArray() on each request.
 */
package app.service.config

import com.yy.platform.baseservice.IChannelListener
import tv.athena.service.api.ITokenProvider

class TokenProviderAdapter(private val provider: ITokenProvider) : IChannelListener.ITokenProvider {
    override fun getToken(uid: Long): ByteArray {
        return provider.getToken(uid).toByteArray()
    }
}
