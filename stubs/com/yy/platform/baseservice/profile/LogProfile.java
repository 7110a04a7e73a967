// Stand-in for the service SDK's log setting (see YYServiceCore).
package com.yy.platform.baseservice.profile;

public interface LogProfile {
    ILog getLog();

    String logPath();

    boolean isLogCat();

    interface ILog {
        void outputLog(String msg);
    }
}
