package perf.monitor;

import com.mobile.sdk.perf.runtime.PerfRuntime;

public class FlowSampleRunnable extends PerfRuntime.PerfTask {

    public FlowController.FlowMonitorTask task;

    @Override
    public void run() {
        // Overwrites the previous sample. readFlowSample never returns null.
        FlowController.FlowMonitorTask.setLastSample(task, task.readFlowSample());
    }
}
