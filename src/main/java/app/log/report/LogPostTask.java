/*
 * Runnable that posts data, prefixed as a data= form field, to the fixed log host via
 * LogReporter.postLogs with no callback, logging the result or any IOException.
 */
package app.log.report;

import app.log.facade.LogFacade;

import com.yy.mobile.perf.loggable.LogReporter;

import java.io.IOException;

/**
 * HTTP上报任务
 */
public class LogPostTask implements Runnable {
    public String data;

    @Override
    public void run() {
        try {
            String result = LogReporter.postLogs("http://log.sysop.example", "data=" + data, null);
            LogFacade.info("LogReporter", "Log post result:%s", result);
        } catch (IOException e) {
            LogFacade.errorWithThrowable("LogReporter", e, "Log post error:%s", e.getMessage());
        }
    }
}
