/*
 * Runs one thread-count overflow check and, unless it reports an overflow or the monitor is
 * stopped, re-posts checkTask after 20 * 1000.
 */
package perf.monitor;

import perf.monitor.ThreadController.ThreadMonitorTask;
import lib.perf.sdk.core.runtime.PerfRuntime;

public class ThreadMonitorStarter extends PerfRuntime.PerfTask {

	public ThreadMonitorTask task;

	@Override
	public void run() {
		if (!task.stopped) {
			if (!task.checkOverflow()) {
				ThreadMonitorTask.getExecutorOf(task).execute(ThreadMonitorTask.getCheckTask(task), 20 * 1000);
			}
		}
	}

}
