// Stand-in for the service SDK's RPC task: a request to a server's function and its answer.
package com.yy.platform.baseservice.task;

import java.util.Map;

public class RPCTask {
    public static class RequestParam {
        public final String mContext;
        public final String mServerName;
        public final String mFuncName;
        public final byte[] mRequestData;
        public final String mProtoType;
        public final Map<String, String> mRouteArgs;
        public final Map<String, String> mHeaders;
        public final String mTraceId;

        public RequestParam(String context, String serverName, String funcName, byte[] data, String protoType,
                            Map<String, String> routeArgs, Map<String, String> headers, String traceId) {
            mContext = context;
            mServerName = serverName;
            mFuncName = funcName;
            mRequestData = data;
            mProtoType = protoType;
            mRouteArgs = routeArgs;
            mHeaders = headers;
            mTraceId = traceId;
        }
    }

    public static class ResponseParam {
        public byte[] mResponseData;
        public String mBusinessContext;
        public int mResCode;
        public String mResMsg;
        public String mServerName;
        public String mFuncName;
        public String mProtoType;
        public String mTraceId;
        public Map<String, String> mServerHeaders;
    }
}
