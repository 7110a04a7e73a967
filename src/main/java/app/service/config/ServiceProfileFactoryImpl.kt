/*
 * Supplies the channel's log profile. When serverIp is non-empty, it also supplies a channel
 * profile that fixes the address and port to connect to.
 */
package app.service.config

import com.yy.platform.baseservice.profile.ChannelProfile
import com.yy.platform.baseservice.profile.ServiceProfileFactory
import app.service.log.ServiceLogProfile

class ServiceProfileFactoryImpl(val serverIp: String, val port: Int) : ServiceProfileFactory {
    override fun logProfile(): ServiceLogProfile {
        return ServiceLogProfile()
    }

    override fun channelProfile(): ChannelProfile? {
        // An empty serverIp returns null, and port is then not used.
        if (serverIp.isNotEmpty()) {
            return object : ChannelProfile {
                override fun ipAddress(): String {
                    return serverIp
                }

                override fun ipPort(): Int {
                    return port
                }
            }
        }
        return null
    }

}
