/*
 * Takes one thread sample and reports the total, Dalvik and native counts to watchListener under
 * num, dnum and nnum, whether or not the monitor is stopped.
 */
package perf.monitor;

import perf.monitor.ThreadController.ThreadMonitorTask;
import perf.monitor.ThreadController.ThreadMonitorTask.ThreadSample;
import lib.perf.sdk.core.runtime.PerfRuntime;

import java.util.HashMap;

public class ThreadReportTask extends PerfRuntime.PerfTask {

	public ThreadMonitorTask task;

	@Override
	public void run() {
		ThreadSample threadInfo = ThreadMonitorTask.takeSample();

		if (threadInfo == null) {
			if (task.watchListener != null) {
				task.watchListener.onWatchEnded(task.taskName, task.taskParams, null);
			}
		} else {
			// A capacity of 5 holds the three counts without resizing.
			HashMap<String, String> info = new HashMap<String, String>(5);
			info.put("num", String.valueOf(threadInfo.totalThreads));
			info.put("dnum", String.valueOf(threadInfo.dalvikThreads));
			info.put("nnum", String.valueOf(threadInfo.nativeThreads));
			if (task.watchListener != null) {
				task.watchListener.onWatchEnded(task.taskName, task.taskParams, info);
			}
		}
	}
}
