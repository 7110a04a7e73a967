// Stand-in for the maker's service SDK core (YYServiceCore): the one long connection to its service
// gateway. No gateway is reached: the channel answers on its own thread, as from the network, with
// what the gateway does. It connects (status CONNECTING, then CONNECTED), binds a user with the
// token its provider gives (an empty token is refused), keeps the subscribed groups, routes each RPC
// to the handler registered for its server and function in StubServiceServer (no handler: the
// gateway has no route), and delivers the broadcasts, unicasts and kick-offs that StubServiceServer
// pushes.
package com.yy.platform.baseservice;

import android.content.Context;
import android.os.Bundle;

import com.yy.platform.baseservice.profile.ServiceProfileFactory;
import com.yy.platform.baseservice.task.BindTask;
import com.yy.platform.baseservice.task.BroadSubOrUnSubTask;
import com.yy.platform.baseservice.task.BroadSubOrUnSubTaskV2;
import com.yy.platform.baseservice.task.RPCTask;
import com.yy.platform.baseservice.task.UnBindTask;
import com.yy.platform.baseservice.utils.UserGroupType;
import com.yy.platform.baseservice.utils.UserGroupTypeString;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class YYServiceCore implements IChannel {
    /** Connection status codes, as the SDK reports them. */
    public static final int CONNECTING = 1, CONNECTED = 3, BINDED = 6;
    /** The SDK code of a failure that the gateway answered, and the gateway's own codes. */
    public static final int SERVER_FAIL = 1, UNAUTHORIZED = 401, NO_ROUTE = 404, SERVER_ERROR = 500;
    /** The gateway's code of a served RPC. */
    public static final int OK = 200;

    private static final ExecutorService network = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "ServiceChannel");
        thread.setDaemon(true);
        return thread;
    });
    private static volatile YYServiceCore instance;

    private final AtomicInteger requestIds = new AtomicInteger();
    private final IChannelListener.IChannelStatusNotify statusNotify;
    private final List<IChannelListener.IServiceBroadcastNotify> broadcastListeners = new CopyOnWriteArrayList<>();
    private final List<IChannelListener.IServiceUnicastNotify> unicastListeners = new CopyOnWriteArrayList<>();
    private final Set<UserGroupType> groups = ConcurrentHashMap.newKeySet();
    private volatile IChannelListener.IForceUnBindNotify forceUnBindListener;
    private volatile Map<String, String> defaultHeaders = new HashMap<>();
    /** The bound user, 0 while none is, and the provider of his token. */
    private volatile long uid;
    private volatile IChannelListener.ITokenProvider tokenProvider;

    private YYServiceCore(IChannelListener.IChannelStatusNotify statusNotify) {
        this.statusNotify = statusNotify;
    }

    /** Opens a new connection for the app and returns its channel, which connects on its own thread. */
    public static IChannel init(Context context, long appId, String areaCode, ServiceProfileFactory profiles,
                                IChannelListener.IChannelStatusNotify statusNotify) {
        YYServiceCore channel = new YYServiceCore(statusNotify);
        instance = channel;
        network.execute(() -> {
            statusNotify.onStatus(CONNECTING);
            statusNotify.onStatus(CONNECTED);
        });
        return channel;
    }

    /** The open connection; null before init. */
    public static YYServiceCore getInstance() {
        return instance;
    }

    @Override
    public void registBroadcastListener(IChannelListener.IServiceBroadcastNotify listener) {
        broadcastListeners.add(listener);
    }

    @Override
    public void registBroadcastListener(IChannelListener.IServiceStrGroupBroadcastNotify listener) {
    }

    @Override
    public void unregistBroadcastListener(IChannelListener.IServiceBroadcastNotify listener) {
        broadcastListeners.remove(listener);
    }

    @Override
    public void unregistBroadcastListener(IChannelListener.IServiceStrGroupBroadcastNotify listener) {
    }

    @Override
    public void registUnicastListener(IChannelListener.IServiceUnicastNotify listener) {
        unicastListeners.add(listener);
    }

    @Override
    public void unregistUnicastListener(IChannelListener.IServiceUnicastNotify listener) {
        unicastListeners.remove(listener);
    }

    @Override
    public void setReportPktApi(IChannelListener.IReportPktApi api) {
    }

    @Override
    public void setHiidoMetricsApi(String name, IChannelListener.IServiceHiidoMetricsStatisApi api) {
    }

    @Override
    public void setDefaultHeaders(Map<String, String> headers) {
        defaultHeaders = new HashMap<>(headers);
    }

    @Override
    public void setDefaultRouteArgs(Map<String, String> routeArgs) {
    }

    @Override
    public void setForceUnBindListener(IChannelListener.IForceUnBindNotify listener) {
        forceUnBindListener = listener;
    }

    @Override
    public void bind(long uid, int tokenType, IChannelListener.ITokenProvider tokenProvider,
                     IRPCChannel.RPCCallback<BindTask.ResponseParam> callback) {
        int requestId = requestIds.incrementAndGet();
        network.execute(() -> {
            byte[] token = tokenProvider.getToken(uid);
            if (token == null || token.length == 0) {
                callback.onFail(requestId, SERVER_FAIL, UNAUTHORIZED, new Exception("no token for uid " + uid));
                return;
            }
            this.uid = uid;
            this.tokenProvider = tokenProvider;
            statusNotify.onStatus(BINDED);
            BindTask.ResponseParam response = new BindTask.ResponseParam();
            response.mContext = "";
            response.mResMsg = "bound uid " + uid;
            response.mServerHeaders = new HashMap<>();
            callback.onSuccess(requestId, response);
        });
    }

    @Override
    public void unBind(IRPCChannel.RPCCallback<UnBindTask.ResponseParam> callback) {
        int requestId = requestIds.incrementAndGet();
        network.execute(() -> {
            UnBindTask.ResponseParam response = new UnBindTask.ResponseParam();
            response.mContext = "";
            response.mResMsg = "unbound uid " + uid;
            uid = 0;
            statusNotify.onStatus(CONNECTED);
            callback.onSuccess(requestId, response);
        });
    }

    @Override
    public void subscribeBroadcast(ArrayList<UserGroupType> groups, IRPCChannel.RPCCallback<BroadSubOrUnSubTask.ResponseParam> callback) {
        answerGroups(() -> this.groups.addAll(groups), callback, new BroadSubOrUnSubTask.ResponseParam());
    }

    @Override
    public void unSubscribeBroadcast(ArrayList<UserGroupType> groups, IRPCChannel.RPCCallback<BroadSubOrUnSubTask.ResponseParam> callback) {
        answerGroups(() -> this.groups.removeAll(groups), callback, new BroadSubOrUnSubTask.ResponseParam());
    }

    @Override
    public void subscribeStrBroadcast(ArrayList<UserGroupTypeString> groups, IRPCChannel.RPCCallback<BroadSubOrUnSubTaskV2.ResponseParam> callback) {
        answerGroups(() -> { }, callback, new BroadSubOrUnSubTaskV2.ResponseParam());
    }

    @Override
    public void unSubscribeStrBroadcast(ArrayList<UserGroupTypeString> groups, IRPCChannel.RPCCallback<BroadSubOrUnSubTaskV2.ResponseParam> callback) {
        answerGroups(() -> { }, callback, new BroadSubOrUnSubTaskV2.ResponseParam());
    }

    /** Changes the groups, then answers success (an empty context, code 0). */
    private <T> void answerGroups(Runnable change, IRPCChannel.RPCCallback<T> callback, T response) {
        int requestId = requestIds.incrementAndGet();
        network.execute(() -> {
            change.run();
            callback.onSuccess(requestId, response);
        });
    }

    @Override
    public void rpcCall(RPCTask.RequestParam request, Bundle retryStrategy, IRPCChannel.RPCCallback<RPCTask.ResponseParam> callback) {
        int requestId = requestIds.incrementAndGet();
        Map<String, String> headers = new HashMap<>(defaultHeaders);
        if (request.mHeaders != null) {
            headers.putAll(request.mHeaders);
        }
        network.execute(() -> {
            StubServiceServer.Handler handler = StubServiceServer.handler(request.mServerName, request.mFuncName);
            if (handler == null) {
                callback.onFail(requestId, SERVER_FAIL, NO_ROUTE,
                        new Exception("no route to " + request.mServerName + "." + request.mFuncName));
                return;
            }
            RPCTask.ResponseParam response = new RPCTask.ResponseParam();
            try {
                response.mResponseData = handler.handle(request.mRequestData, headers);
            } catch (Exception e) {
                callback.onFail(requestId, SERVER_FAIL, SERVER_ERROR, e);
                return;
            }
            response.mResCode = OK;
            response.mResMsg = "";
            response.mBusinessContext = request.mContext;
            response.mServerName = request.mServerName;
            response.mFuncName = request.mFuncName;
            response.mProtoType = request.mProtoType;
            response.mTraceId = request.mTraceId;
            response.mServerHeaders = new HashMap<>();
            callback.onSuccess(requestId, response);
        });
    }

    /** The gateway pushes a broadcast: it reaches the listeners when the group is subscribed. */
    void broadcast(long groupType, long groupId, String server, String function, byte[] data) {
        network.execute(() -> {
            if (groups.contains(new UserGroupType(groupType, groupId))) {
                for (IChannelListener.IServiceBroadcastNotify listener : broadcastListeners) {
                    listener.onBroadCast(uid, groupType, groupId, server, function, "", data);
                }
            }
        });
    }

    /** The gateway pushes a unicast to a user: it reaches the listeners when that user is bound here. */
    void unicast(long uid, String server, String function, byte[] data) {
        network.execute(() -> {
            if (uid != 0 && uid == this.uid) {
                for (IChannelListener.IServiceUnicastNotify listener : unicastListeners) {
                    listener.onUnicast(uid, server, function, "", data);
                }
            }
        });
    }

    /** The connection drops and comes back: a bound user is bound again with a fresh token, or unbound without one. */
    void reconnect() {
        network.execute(() -> {
            statusNotify.onStatus(CONNECTING);
            statusNotify.onStatus(CONNECTED);
            byte[] token = uid == 0 ? null : tokenProvider.getToken(uid);
            if (token != null && token.length > 0) {
                statusNotify.onStatus(BINDED);
            } else {
                uid = 0;
            }
        });
    }

    /** The gateway forces a user off: the listener hears it, and a bound user is unbound. */
    void kickOut(long uid, int code, String reason) {
        network.execute(() -> {
            if (uid == this.uid && uid != 0) {
                this.uid = 0;
                statusNotify.onStatus(CONNECTED);
            }
            IChannelListener.IForceUnBindNotify listener = forceUnBindListener;
            if (listener != null) {
                listener.onForceOut(uid, code, reason);
            }
        });
    }
}
