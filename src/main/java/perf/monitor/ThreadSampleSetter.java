/*
 * Records a fresh thread sample as lastSample, the baseline ThreadSummaryTask subtracts to report
 * changes.
 */
package perf.monitor;

import perf.monitor.ThreadController.ThreadMonitorTask;
import lib.perf.sdk.core.runtime.PerfRuntime;

public class ThreadSampleSetter extends PerfRuntime.PerfTask {

	public ThreadMonitorTask task;

	@Override
	public void run() {
		ThreadMonitorTask.setLastSample(task, ThreadMonitorTask.takeSample());
	}

}
