// Stand-in for the Hiido statistics SDK's log writer interface, which the app registers.
package com.yy.hiidostatis.api;

public interface StatisLogWriter {
    void write(int level, String log);

    boolean outputDebug();
}
