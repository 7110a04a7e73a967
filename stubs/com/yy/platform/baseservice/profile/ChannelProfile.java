// Stand-in for the service SDK's fixed gateway address setting (see YYServiceCore).
package com.yy.platform.baseservice.profile;

public interface ChannelProfile {
    String ipAddress();

    int ipPort();
}
