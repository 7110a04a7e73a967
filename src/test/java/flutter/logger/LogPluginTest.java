/*
 * Checks the flutterlogger channel and the log service behind it. Lines at or above the configured
 * level must end up in the files that logFiles lists, inside logDirectory. Under a size limit,
 * each numbered rotation file must fill before the next one starts.
 */
package flutter.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quabelix.AppTest;

import app.axis.ServiceLocator;
import app.empty.log.core.Logger;
import tv.athena.klog.api.ILogService;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

public class LogPluginTest extends AppTest {
    @Test
    public void flushedLinesAtTheConfiguredLevelAreInTheListedFiles() throws Exception {
        call("flutterlogger", "info", map("tag", "t", "msg", "hello"));
        call("flutterlogger", "verbose", map("tag", "t", "msg", "below the level"));
        assertEquals("", call("flutterlogger", "flush", map()).value());
        assertEquals("", call("flutterlogger", "flush", null).value());
        String directory = (String) call("flutterlogger", "logDirectory", map()).value();
        String text = "";
        // Writes land later, so all listed files are reread every 20 ms until "hello" appears or 5
        // seconds pass. The assertion below then shows the text that was read.
        for (long end = System.currentTimeMillis() + 5000; !text.contains("hello") && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            text = "";
            for (String path : (List<String>) call("flutterlogger", "logFiles", map()).value()) {
                assertEquals(directory, new File(path).getParent());
                text += new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
            }
        }
        assertTrue(text, text.contains("I/t: hello"));
        assertTrue(!text.contains("below the level"));
    }

    @Test
    public void aFileFillsBeforeTheNextNumberEvenPastNine() throws Exception {
        ILogService log = ServiceLocator.Companion.getService(ILogService.class);
        log.flushBlocking(1000);
        log.config().processTag("rotation").apply();
        Logger.info("t", "m10");
        log.flushBlocking(1000);
        // The limit is twice the size of a one-line file, so the test expects two lines per file:
        // file 1 holds m10 and m11, file 2 m12 and m13, and so on up to file 10 with m28 and m29.
        log.config().singleLogMaxSize((int) new File(log.catalog(), "rotation-1.txt").length() * 2).apply();
        for (int i = 11; i < 30; i++) {
            Logger.info("t", "m" + i);
            log.flushBlocking(1000);
        }
        String tenth = new String(Files.readAllBytes(new File(log.catalog(), "rotation-10.txt").toPath()), StandardCharsets.UTF_8);
        // Restores the 4 MiB limit before asserting, so a failed check does not leave the shared
        // service at the tiny limit.
        log.config().singleLogMaxSize(4 * 1024 * 1024).apply();
        assertTrue(tenth, tenth.contains("m28") && tenth.contains("m29"));
    }
}
