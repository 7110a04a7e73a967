package app.log.report;

import app.log.facade.LogFacade;

import com.yy.mobile.perf.loggable.LogReporter;

import java.io.IOException;

/**
 * HTTP上报CommonLog
 */
public class CommonLogPostTask implements Runnable {
    public String data;
    public LogReporter.Callback callback;

    @Override
    public void run() {
        try {
            // Posts to the normal/index.php path and forwards callback to LogReporter.postLogs. An
            // IOException is only logged.
            String result = LogReporter.postLogs("http://log.sysop.example/normal/index.php", "data=" + data, callback);
            LogFacade.info("LogReporter", "CommonLog post result:%s", result);
        } catch (IOException e) {
            LogFacade.errorWithThrowable("LogReporter", e, "CommonLog post error:%s", e.getMessage());
        }
    }
}
