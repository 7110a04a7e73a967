// Stand-in for the crash-report SDK's logging hook, which the app implements to take the SDK's lines.
package com.yy.sdk.crashreport;

public interface ILog {
    void v(String tag, String msg);

    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);

    void v(String tag, String msg, Throwable e);

    void d(String tag, String msg, Throwable e);

    void i(String tag, String msg, Throwable e);

    void w(String tag, String msg, Throwable e);

    void e(String tag, String msg, Throwable e);

    void w(String tag, Throwable e);
}
