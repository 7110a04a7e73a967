/*
 * Runs one memory overflow check and, unless it reports an overflow or the monitor is stopped,
 * re-posts recheckTask after 30 * 1000.
 */
package perf.monitor;

import perf.monitor.MemoryController.MemoryMonitorTask;
import lib.perf.sdk.core.runtime.PerfRuntime;

public class MemoryRecheckTask extends PerfRuntime.PerfTask {

	public MemoryMonitorTask task;

	@Override
	public void run() {
		if (!task.stopped) {
			if (!task.checkOverflow()) {
				MemoryMonitorTask.executorOf(task).execute(MemoryMonitorTask.recheckTaskOf(task), 30 * 1000);
			}
		}
	}

}
