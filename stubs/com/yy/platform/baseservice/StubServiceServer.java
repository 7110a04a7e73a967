// Stand-in for the maker's service gateway, the server side of YYServiceCore's channel. Other areas
// register the handler that serves a server's function (a backend); a call that names no handler
// fails as the gateway does when it has no route. It also pushes, as the gateway does unasked, a
// broadcast to a group, a unicast to a user, or a kick-off, on the open connection, or it drops the
// connection and takes it back.
package com.yy.platform.baseservice;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class StubServiceServer {
    /** Serves one function: the answer's bytes from the request's bytes and headers; a throw fails the call. */
    public interface Handler {
        byte[] handle(byte[] request, Map<String, String> headers) throws Exception;
    }

    private static final Map<String, Handler> handlers = new ConcurrentHashMap<>();

    private StubServiceServer() {
    }

    public static void register(String server, String function, Handler handler) {
        handlers.put(server + "/" + function, handler);
    }

    static Handler handler(String server, String function) {
        return handlers.get(server + "/" + function);
    }

    public static void pushBroadcast(long groupType, long groupId, String server, String function, byte[] data) {
        YYServiceCore connection = YYServiceCore.getInstance();
        if (connection != null) {
            connection.broadcast(groupType, groupId, server, function, data);
        }
    }

    public static void pushUnicast(long uid, String server, String function, byte[] data) {
        YYServiceCore connection = YYServiceCore.getInstance();
        if (connection != null) {
            connection.unicast(uid, server, function, data);
        }
    }

    public static void reconnect() {
        YYServiceCore connection = YYServiceCore.getInstance();
        if (connection != null) {
            connection.reconnect();
        }
    }

    public static void kickOut(long uid, int code, String reason) {
        YYServiceCore connection = YYServiceCore.getInstance();
        if (connection != null) {
            connection.kickOut(uid, code, reason);
        }
    }
}
