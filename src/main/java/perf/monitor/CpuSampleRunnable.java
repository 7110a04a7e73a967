/*
 * Takes one /proc/stat reading and stores it as the task's lastSample; a read interrupted by
 * stopping stores null.
 */
package perf.monitor;

import lib.perf.sdk.core.runtime.PerfRuntime;

public class CpuSampleRunnable extends PerfRuntime.PerfTask {

    public CpuController.CpuMonitorTask task;

    @Override
    public void run() {
        CpuController.CpuMonitorTask.setLastSample(task, task.readCpuSample());
    }
}
