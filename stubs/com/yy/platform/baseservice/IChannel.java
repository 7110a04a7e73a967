// Stand-in for the service SDK's channel: the one long connection to the maker's service gateway
// (bind, RPC, broadcast groups, pushes). YYServiceCore implements it.
package com.yy.platform.baseservice;

import android.os.Bundle;

import com.yy.platform.baseservice.task.BindTask;
import com.yy.platform.baseservice.task.BroadSubOrUnSubTask;
import com.yy.platform.baseservice.task.BroadSubOrUnSubTaskV2;
import com.yy.platform.baseservice.task.RPCTask;
import com.yy.platform.baseservice.task.UnBindTask;
import com.yy.platform.baseservice.utils.UserGroupType;
import com.yy.platform.baseservice.utils.UserGroupTypeString;

import java.util.ArrayList;
import java.util.Map;

public interface IChannel {
    void registBroadcastListener(IChannelListener.IServiceBroadcastNotify listener);

    void registBroadcastListener(IChannelListener.IServiceStrGroupBroadcastNotify listener);

    void unregistBroadcastListener(IChannelListener.IServiceBroadcastNotify listener);

    void unregistBroadcastListener(IChannelListener.IServiceStrGroupBroadcastNotify listener);

    void registUnicastListener(IChannelListener.IServiceUnicastNotify listener);

    void unregistUnicastListener(IChannelListener.IServiceUnicastNotify listener);

    void setReportPktApi(IChannelListener.IReportPktApi api);

    void setHiidoMetricsApi(String name, IChannelListener.IServiceHiidoMetricsStatisApi api);

    void setDefaultHeaders(Map<String, String> headers);

    void setDefaultRouteArgs(Map<String, String> routeArgs);

    void setForceUnBindListener(IChannelListener.IForceUnBindNotify listener);

    void bind(long uid, int tokenType, IChannelListener.ITokenProvider tokenProvider, IRPCChannel.RPCCallback<BindTask.ResponseParam> callback);

    void unBind(IRPCChannel.RPCCallback<UnBindTask.ResponseParam> callback);

    void subscribeBroadcast(ArrayList<UserGroupType> groups, IRPCChannel.RPCCallback<BroadSubOrUnSubTask.ResponseParam> callback);

    void unSubscribeBroadcast(ArrayList<UserGroupType> groups, IRPCChannel.RPCCallback<BroadSubOrUnSubTask.ResponseParam> callback);

    void subscribeStrBroadcast(ArrayList<UserGroupTypeString> groups, IRPCChannel.RPCCallback<BroadSubOrUnSubTaskV2.ResponseParam> callback);

    void unSubscribeStrBroadcast(ArrayList<UserGroupTypeString> groups, IRPCChannel.RPCCallback<BroadSubOrUnSubTaskV2.ResponseParam> callback);

    void rpcCall(RPCTask.RequestParam request, Bundle retryStrategy, IRPCChannel.RPCCallback<RPCTask.ResponseParam> callback);
}
