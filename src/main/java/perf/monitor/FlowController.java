/*
 * Measures the app's own network traffic in bytes. readFlowSample asks TrafficStats for the
 * current uid's sent and received totals. When the received count is negative it falls back to
 * readUidStat. That method reads the first line of tcp_rcv and tcp_snd under /proc/uid_stat/<uid>.
 * FlowSampleRunnable stores the result as the task's lastSample.
 */
package perf.monitor;

import android.net.TrafficStats;

import com.yy.mobile.perf.collect.controllers.AbstractMonitorTask;
import com.yy.mobile.perf.collect.controllers.AbstractPerfController;

import app.log.facade.LogFacade;
import perf.util.PerfUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * 流量控制
 */
public class FlowController extends AbstractPerfController {

    public static class FlowMonitorTask extends AbstractMonitorTask {

        public static class FlowSample {
            public long txBytes;
            public long rxBytes;
        }

        /**
         * Volatile, so a sample stored by one runnable is visible to a later read on another
         * thread.
         */
        public volatile FlowSample lastSample;

        public static FlowSample getLastSample(FlowMonitorTask task) {
            return task.lastSample;
        }

        public static FlowSample setLastSample(FlowMonitorTask task, FlowSample sample) {
            task.lastSample = sample;
            return sample;
        }

        /**
         * 获取当前流量
         */
        public FlowSample readFlowSample() {
            FlowSample flowSample = new FlowSample();
            // Uses the calling process's uid, so only this app's traffic is counted.
            int uid = android.os.Process.myUid();
            flowSample.txBytes = TrafficStats.getUidTxBytes(uid); // 上行流量
            flowSample.rxBytes = TrafficStats.getUidRxBytes(uid); // 下行流量

            // TrafficStats returns a negative value when the device keeps no per-uid counters.
            // Only rx is checked, and the fallback replaces both values.
            if (flowSample.rxBytes < 0) {
                flowSample = readUidStat(uid);
            }
            if (PerfUtils.isDebuggable()) {
                LogFacade.debug("FlowController", "txBytes:" + flowSample.txBytes + " rxBytes:" + flowSample.rxBytes);
            }
            return flowSample;
        }


        /**
         * Every failure still returns a sample holding whatever was parsed so far. A missing
         * directory or missing uid entry gives 0 for both values.
         */
        public final FlowSample readUidStat(int uid) {
            FlowSample flowSample = new FlowSample();
            String textReceived = "0";
            String textSend = "0";
            {

                final String tcpRcv = "tcp_rcv";
                final String tcpSnd = "tcp_snd";
                final String uidName = String.valueOf(uid);
                String path = "/proc/uid_stat/";
                // File.list returns null when the path is not a readable directory, such as on a
                // kernel without uid_stat.
                String[] listData = new File(path).list();
                if (listData == null) {
                    return flowSample;
                }
                StringBuffer stringBuffer = new StringBuffer();

                for (int i = 0; i < listData.length; i++) {
                    stringBuffer.append(listData[i] + "   ");
                }
                List<String> list = Arrays.asList(listData);
                // Checks that a subdirectory named after the uid exists before opening files
                // inside it; uid 10123 needs an entry named 10123.
                if (!list.contains(uidName)) {
                    return flowSample;
                }

                File uidFileDir = new File(path + String.valueOf(uid));
                File uidActualFileReceived = new File(uidFileDir, tcpRcv);
                File uidActualFileSend = new File(uidFileDir, tcpSnd);


                BufferedReader bufferedReaderReceived = null;
                BufferedReader bufferedReaderSend = null;
                try {
                    bufferedReaderReceived = new BufferedReader(new FileReader(uidActualFileReceived));
                    // If this open fails, the IOException leaves both texts at "0", and the
                    // finally block still closes the receive reader.
                    bufferedReaderSend = new BufferedReader(new FileReader(uidActualFileSend));
                    textReceived = bufferedReaderReceived.readLine();
                    // An empty file gives null from readLine, which becomes "0" so parsing still
                    // succeeds.
                    textReceived = (textReceived == null) ? "0" : textReceived;
                    textSend = bufferedReaderSend.readLine();
                    textSend = (textSend == null) ? "0" : textSend;

                } catch (IOException e) {
                    LogFacade.debugWithThrowable("FlowController", e, "");
                } finally {
                    // Each reader is closed in its own try, so a failure closing one does not skip
                    // closing the other.
                    if (bufferedReaderReceived != null) {
                        try {
                            bufferedReaderReceived.close();

                        } catch (IOException e) {
                            // 忽略关闭异常
                        }
                    }


                    if (bufferedReaderSend != null) {
                        try {
                            bufferedReaderSend.close();

                        } catch (IOException e) {
                            // 忽略关闭异常
                        }
                    }
                }

                // Each file should hold one decimal number on its first line; anything else makes
                // Long.valueOf throw. If rx parses but tx does not, rx is kept and tx stays 0.
                try {
                    flowSample.rxBytes = Long.valueOf(textReceived);
                    flowSample.txBytes = Long.valueOf(textSend);
                } catch (Throwable e) {
                    LogFacade.debugWithThrowable("FlowController", e, "data error" + " textReceived:" + textReceived);

                }
                return flowSample;
            }
        }

    }
}
