/*
 * Ends a CPU watch from a single reading. Usage is busy over total jiffies since boot, not a
 * difference between two samples. The result goes to the watch listener as usp.
 */
package perf.monitor;

import java.util.HashMap;

import lib.perf.sdk.core.runtime.PerfRuntime;

public class CpuWatchEndRunnable extends PerfRuntime.PerfTask {

    public CpuController.CpuMonitorTask task;

    @Override
    public void run() {
        CpuController.CpuMonitorTask.CpuSample currSample = task.readCpuSample();
        // A null reading means the task was stopped mid-read; the listener is still told, with
        // null params.
        if (currSample == null) {
            if (task.watchListener != null)
                task.watchListener.onWatchEnded(task.taskName, task.taskParams, null);
        } else {
            int usp = -1;
            if (currSample.totalJiffies > 0) {

                // For example, total 955 with idle 800 gives 155 * 100 / 955 = 16 after
                // truncation; a zero total leaves -1.
                usp = (int) ((currSample.totalJiffies - currSample.totalIdle) * 100 /
                        currSample.totalJiffies);
            }

            HashMap<String, String> params = new HashMap<>(5);
            params.put("usp", String.valueOf(usp));

            {
                if (task.watchListener != null)
                    task.watchListener.onWatchEnded(task.taskName, task.taskParams, params);
            }
        }
    }
}
