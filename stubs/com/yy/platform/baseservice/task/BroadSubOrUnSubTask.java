// Stand-in for the service SDK's (un)subscribe task for numeric groups: the gateway's answer.
package com.yy.platform.baseservice.task;

public class BroadSubOrUnSubTask {
    public static class ResponseParam {
        public String mContext = "";
        public int mResCode;
    }
}
