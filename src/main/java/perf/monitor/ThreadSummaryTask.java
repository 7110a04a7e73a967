/*
 * Reports the current thread counts to taskListener and, once lastSample holds a baseline, their
 * change since it under numa, dnuma and nnuma. Nothing is reported if the monitor is stopped
 * before or during the run.
 */
package perf.monitor;

import perf.monitor.ThreadController.ThreadMonitorTask;
import perf.monitor.ThreadController.ThreadMonitorTask.ThreadSample;
import lib.perf.sdk.core.runtime.PerfRuntime;

import java.util.HashMap;

public class ThreadSummaryTask extends PerfRuntime.PerfTask {

	public ThreadMonitorTask task;

	@Override
	public void run() {
		if (task.stopped) {
			return;
		}
		ThreadSample threadInfo = ThreadMonitorTask.takeSample();
		HashMap<String, String> info = null;
		if (threadInfo != null) {
			info = new HashMap<String, String>();
			info.put("num", String.valueOf(threadInfo.totalThreads));
			info.put("dnum", String.valueOf(threadInfo.dalvikThreads));
			info.put("nnum", String.valueOf(threadInfo.nativeThreads));
			// For example, a baseline of 30 total threads and 42 now give numa 12, and fewer
			// threads give negative values; lastSample is not updated here.
			if (ThreadMonitorTask.lastSampleOf(task) != null) {
				info.put("numa", String.valueOf(threadInfo.totalThreads - ThreadMonitorTask.lastSampleOf(task).totalThreads));
				info.put("dnuma", String.valueOf(threadInfo.dalvikThreads - ThreadMonitorTask.lastSampleOf(task).dalvikThreads));
				info.put("nnuma", String.valueOf(threadInfo.nativeThreads - ThreadMonitorTask.lastSampleOf(task).nativeThreads));
			}
		}

		if (task.taskListener != null && !task.stopped) {
			task.taskListener.onTaskEnded(task.taskName, task.taskParams, info);
		}
	}

}
