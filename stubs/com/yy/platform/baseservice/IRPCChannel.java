// Stand-in for the service SDK's RPC callback type (the maker's service channel; see YYServiceCore).
package com.yy.platform.baseservice;

public interface IRPCChannel {
    interface RPCCallback<T> {
        void onSuccess(int requestId, T response);

        void onFail(int requestId, int sdkResCode, int srvResCode, Exception e);
    }
}
