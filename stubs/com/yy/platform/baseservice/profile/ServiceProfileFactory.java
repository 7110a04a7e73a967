// Stand-in for the service SDK's settings source (the maker's service channel; see YYServiceCore).
package com.yy.platform.baseservice.profile;

public interface ServiceProfileFactory {
    LogProfile logProfile();

    ChannelProfile channelProfile();
}
