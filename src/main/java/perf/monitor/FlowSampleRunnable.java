/*
 * Reads the app's current sent and received byte totals and stores them as the flow task's
 * lastSample.
 */
package perf.monitor;

import lib.perf.sdk.core.runtime.PerfRuntime;

public class FlowSampleRunnable extends PerfRuntime.PerfTask {

    public FlowController.FlowMonitorTask task;

    @Override
    public void run() {
        FlowController.FlowMonitorTask.setLastSample(task, task.readFlowSample());
    }
}
