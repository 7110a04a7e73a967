/*
 * Measures system-wide CPU time by reading /proc/stat. readCpuSample sums every number on each
 * line that begins with cpu into total jiffies, adds each such line's fourth number into idle
 * jiffies, and counts those lines. CpuSampleRunnable stores one reading as lastSample.
 * CpuEndRunnable later compares a fresh reading with that stored one to get a usage percentage.
 */
package perf.monitor;

import com.yy.mobile.perf.collect.controllers.AbstractMonitorTask;
import com.yy.mobile.perf.collect.controllers.AbstractPerfController;

import app.log.facade.LogFacade;
import perf.util.PerfUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * CPU控制器。
 */
public class CpuController extends AbstractPerfController {

    /**
     * Shared by the CPU runnables, which read its stopped flag, listeners, task name and
     * parameters along with the sample held here.
     */
    public static class CpuMonitorTask extends AbstractMonitorTask {

        public static class CpuSample {
            /**
             * Summed across all cpu lines, so the aggregate line and every per-core line all add
             * in.
             */
            public long totalJiffies;
            public long totalIdle;
            /**
             * Counts every matching line, the aggregate line included; a four-core device gives 5.
             */
            public int cpuCount;
        }

        /**
         * 上一次采集的样本。
         */
        public volatile CpuSample lastSample;

        public static CpuSample getLastSample(CpuMonitorTask task) {
            return task.lastSample;
        }

        public static CpuSample setLastSample(CpuMonitorTask task, CpuSample sample) {
            task.lastSample = sample;
            return sample;
        }

        public CpuSample readCpuSample() {
            /*
             * 解析 /proc/stat 中以 cpu 开头的行：累加每行的所有数值，
             * 每行第4个数值另计入空闲时间。
             */

            long totalJiffies = 0;
            long totalIdle = 0;
            int cpuCount = 0;
            CpuSample cpuSample = new CpuSample();
            // Matches a space followed by digits, so a label like cpu0 is never taken as a value
            // and each field is one match.
            Pattern numPattern = Pattern.compile(" [0-9]+");
            FileReader fileReader = null;
            BufferedReader bufferedReader = null;
            try {
                fileReader = new FileReader("/proc/stat");
                // Reads through an 8 KiB buffer; the whole file is consumed line by line.
                bufferedReader = new BufferedReader(fileReader, 8 * 1024);
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    // Returns null as soon as stopped is set. Callers treat a null sample as having
                    // no reading.
                    if (stopped) {
                        return null;
                    }
                    // Lines such as intr, ctxt or procs_running are skipped; lower-casing first
                    // accepts the label in any case.
                    if (line.toLowerCase().startsWith("cpu")) {
                        cpuCount++;

                        Matcher matcher = numPattern.matcher(line);
                        int cpuField = 0;
                        while (matcher.find()) {
                            try {
                                long jiffiesPerCPU = Long.parseLong(matcher.group(0).trim());
                                totalJiffies += jiffiesPerCPU;
                                // Index 3 is the idle column in the standard layout of user, nice,
                                // system, idle and so on. For example, "cpu 100 5 50 800" adds 955
                                // to the total and 800 to idle.
                                if (cpuField == 3) {
                                    totalIdle += jiffiesPerCPU;
                                }
                                cpuField++;
                            } catch (NumberFormatException e) {
                                // A value too large for a long is skipped without advancing
                                // cpuField, so the fields after it shift down one place.
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } catch (IOException e) {
                // After a read failure the partial sums are still returned; if the file never
                // opened, every count is 0.
                LogFacade.debug("CPUController", "get CPU info error:", e);
            } finally {
                // This also runs when the loop returns null early. Closing the BufferedReader
                // closes the FileReader it wraps.
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {
                        LogFacade.debug("CPUController", "get CPU info error2:", e);
                    }
                }
            }

            cpuSample.totalJiffies = totalJiffies;
            cpuSample.totalIdle = totalIdle;
            cpuSample.cpuCount = cpuCount;
            if (PerfUtils.isDebuggable()) {
                LogFacade.debug("CpuController", "totalJiffies:" + totalJiffies + " totalIdle:" + totalIdle + " cpunum:" + cpuCount);
            }
            return cpuSample;
        }
    }
}
