// Stand-in for the service SDK's listener types (the maker's service channel; see YYServiceCore).
package com.yy.platform.baseservice;

import java.util.Map;

public interface IChannelListener {
    interface ITokenProvider {
        byte[] getToken(long uid);
    }

    interface IChannelStatusNotify {
        void onStatus(int status);
    }

    interface IForceUnBindNotify {
        void onForceOut(long uid, int code, String message);
    }

    interface IServiceBroadcastNotify {
        void onBroadCast(long uid, long groupType, long groupId, String serverName, String funcName, String extra, byte[] message);
    }

    interface IServiceStrGroupBroadcastNotify {
        void onBroadCastFromStrGroup(long uid, String group, String serverName, String funcName, String extra, byte[] message);
    }

    interface IServiceUnicastNotify {
        void onUnicast(long uid, String serverName, String funcName, String extra, byte[] message);
    }

    interface IServiceHiidoMetricsStatisApi {
        void reportCount(int id, String uri, String countName, long count);

        void reportReturnCode(int id, String uri, long time, String code);

        void reportStatisticContentTemporary(String name, Map<String, Integer> ints, Map<String, Long> longs, Map<String, String> strings);

        void reportCount(int id, String uri, String countName, long count, int type);
    }

    interface IReportPktApi {
        void reportPktError(int code, String extra, String uri);
    }
}
