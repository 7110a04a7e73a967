/*
 * Ends a CPU monitoring task. It takes a new /proc/stat reading and compares it with the task's
 * stored sample to get a usage percentage. That percentage goes to the task listener's onTaskEnded
 * as a usp string, unless the task is stopped.
 */
package perf.monitor;

import java.util.HashMap;

import lib.perf.sdk.core.runtime.PerfRuntime;

public class CpuEndRunnable extends PerfRuntime.PerfTask {

    public CpuController.CpuMonitorTask task;

    @Override
    public void run() {
        // stopped is checked before sampling and again before the callback, because it can change
        // while the file is read.
        if (task.stopped) {
            return;
        }

        CpuController.CpuMonitorTask.CpuSample newSample = task.readCpuSample();
        HashMap<String, String> params = null;
        // params stays null when there is no stored sample or the new read returned null; the
        // listener is still called, with null params.
        if (CpuController.CpuMonitorTask.getLastSample(task) != null && newSample != null) {
            // -1 means usage could not be computed: a total is zero, or the totals are equal,
            // which would divide by zero.
            int usp = -1;
            if (CpuController.CpuMonitorTask.getLastSample(task).totalJiffies > 0 && newSample.totalJiffies > 0
                    && newSample.totalJiffies != CpuController.CpuMonitorTask.getLastSample(task).totalJiffies) {
                // Busy-time change over total-time change, times 100, truncated to an integer. For
                // example, a stored sample of 1000 total with 800 idle and a new one of 1500 with
                // 1100 idle gives (400 - 200) * 100 / 500 = 40.
                usp = (int) ((newSample.totalJiffies - newSample.totalIdle -
                        (CpuController.CpuMonitorTask.getLastSample(task).totalJiffies
                                - CpuController.CpuMonitorTask.getLastSample(task).totalIdle)) * 100 /
                        (newSample.totalJiffies - CpuController.CpuMonitorTask.getLastSample(task).totalJiffies));
            }
            params = new HashMap<>(5);
            params.put("usp", String.valueOf(usp));  // 动态的数据，放到params中

        }

        if (task.taskListener != null && !task.stopped) {
            task.taskListener.onTaskEnded(task.taskName, task.taskParams, params);  // end监测的cpu放动态，放在params中。
        }
    }
}
