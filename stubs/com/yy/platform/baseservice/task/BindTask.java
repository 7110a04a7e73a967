// Stand-in for the service SDK's bind task: the gateway's answer to a bind (see YYServiceCore).
package com.yy.platform.baseservice.task;

import java.util.Map;

public class BindTask {
    public static class ResponseParam {
        public String mContext;
        public int mResCode;
        public String mResMsg;
        public Map<String, String> mServerHeaders;
    }
}
