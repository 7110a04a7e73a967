/*
 * Drives the flutter_crash channel and checks what a crash leaves behind: the log directory the
 * log service reports, the crash time kept in shared preferences, the log file attached to the
 * report, and the uid and market extra info. Each test throws an uncaught exception on a fresh
 * thread, so the handling that init set up runs, and then the test reads its effects.
 */
package app.crash.flutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.quabelix.AppTest;
import com.yy.sdk.crashreport.CrashReport;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import app.axis.ServiceLocator;
import app.empty.log.core.Logger;
import tv.athena.klog.api.ILogService;

public class CrashFlutterPluginTest extends AppTest {
    @Test
    public void initStartsCrashReportsWhoseCrashTimeStepRecordsTheCrashAndAttachesTheFlushedLog() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File logs = new File(app.getFilesDir(), "crash-logs");
        assertEquals("success", call("flutter_crash", "init", map("appId", "crashapp", "hdid", "h1", "isDebug", false,
                "uid", 123456, "logPath", logs.getPath(), "version", "2.0.1", "market", "store")).value());
        assertEquals(logs.getPath(), ServiceLocator.Companion.getService(ILogService.class).catalog());
        Logger.info("t", "before the crash");

        Thread thread = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        thread.start();
        // join waits until the thread has died. Java runs its uncaught-exception handler on that
        // thread before it ends, so the crash is recorded by the time the checks below run.
        thread.join();

        String times = app.getSharedPreferences("CrashPref", Context.MODE_PRIVATE).getString("crash_time_info", "");
        assertEquals(1, times.split(",").length);
        List<String> files = CrashReport.getUserLogList();
        assertEquals(1, files.size());
        assertEquals(new File(logs, "crashapp-1.txt").getPath(), files.get(0));
        // The line written by Logger.info above must appear in the attached file as level I, tag t
        // and the message.
        assertTrue(new String(Files.readAllBytes(new File(files.get(0)).toPath())).contains("I/t: before the crash"));
        // The int uid 123456 is expected back as the string 123456.
        assertEquals("123456", CrashReport.getExtInfo().get("uid"));
        assertEquals("store", CrashReport.getExtInfo().get("market"));
    }

    @Test
    public void withoutALogPathTheLogGoesToTheDefaultDirectoryAndACrashCarriesTheUpdatedUid() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertEquals("success", call("flutter_crash", "init", map("appId", "crashapp", "uid", 5000000001L)).value());
        assertEquals(new File(app.getFilesDir(), "logs").getPath(), ServiceLocator.Companion.getService(ILogService.class).catalog());
        // updateUid replaces the long uid 5000000001 given at init, and the crash below must not
        // bring the old value back.
        assertEquals("success", call("flutter_crash", "updateUid", map("uid", 77)).value());
        assertEquals("77", CrashReport.getExtInfo().get("uid"));

        Thread thread = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        thread.start();
        thread.join();
        assertEquals("77", CrashReport.getExtInfo().get("uid"));
    }
}
