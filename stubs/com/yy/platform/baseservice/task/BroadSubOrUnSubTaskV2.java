// Stand-in for the service SDK's (un)subscribe task for string groups: the gateway's answer.
package com.yy.platform.baseservice.task;

public class BroadSubOrUnSubTaskV2 {
    public static class ResponseParam {
        public String mContext = "";
        public int mResCode;
    }
}
