/*
 * Starts memory sampling by calling startSampling, which records a sample and re-posts sampleTask.
 */
package perf.monitor;

import perf.monitor.MemoryController.MemoryMonitorTask;
import lib.perf.sdk.core.runtime.PerfRuntime;

public class MemoryStartTask extends PerfRuntime.PerfTask {

	public MemoryMonitorTask task;

	@Override
	public void run() {
		MemoryMonitorTask.startSampling(task);
	}

}
