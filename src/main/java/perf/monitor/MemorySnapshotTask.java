/*
 * Takes a single memory sample without keeping the raw MemoryInfo and reports its total, native
 * and Dalvik PSS to watchListener under num, nnum and dnum, even when the monitor is stopped.
 */
package perf.monitor;

import perf.monitor.MemoryController.MemoryMonitorTask;
import perf.monitor.MemoryController.MemoryMonitorTask.MemorySample;
import lib.perf.sdk.core.runtime.PerfRuntime;

import java.util.HashMap;

public class MemorySnapshotTask extends PerfRuntime.PerfTask {

	public MemoryMonitorTask task;

	@Override
	public void run() {
		MemorySample memInfo = task.takeSample();
		HashMap<String, String> info = null;
		// A null sample, from readings out of range, is reported as null info.
		if (memInfo != null) {
			int totalmem = 0;
			int nativemem = 0;
			int dalvikmem = 0;
			totalmem += memInfo.totalPss;
			nativemem += memInfo.nativePss;
			dalvikmem += memInfo.dalvikPss;
			info = new HashMap<String, String>();
			info.put("num", String.valueOf(totalmem));
			info.put("nnum", String.valueOf(nativemem));
			info.put("dnum", String.valueOf(dalvikmem));
		}
		if (task.watchListener != null) {
			task.watchListener.onWatchEnded(task.taskName, task.taskParams, info);
		}
	}

}
