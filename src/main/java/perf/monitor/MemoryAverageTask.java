/*
 * Averages the PSS samples in a MemoryMonitorTask's samples list and passes the whole-number means
 * for total, native and Dalvik memory to taskListener under num, nnum and dnum.
 */
package perf.monitor;

import perf.monitor.MemoryController.MemoryMonitorTask;
import perf.monitor.MemoryController.MemoryMonitorTask.MemorySample;
import lib.perf.sdk.core.runtime.PerfRuntime;

import java.util.ArrayList;
import java.util.HashMap;

public class MemoryAverageTask extends PerfRuntime.PerfTask {

	public MemoryMonitorTask task;

	@Override
	public void run() {
		if (task.stopped) {
			return;
		}
		int totalmem = 0;
		int nativemem = 0;
		int dalvikmem = 0;
		HashMap<String, String> info = null;
		// With a null or empty list, info stays null and the listener is still called with null.
		if (MemoryMonitorTask.samplesOf(task) != null && MemoryMonitorTask.samplesOf(task).size() > 0) {
			for (MemorySample s : (ArrayList<MemorySample>) MemoryMonitorTask.samplesOf(task)) {
				totalmem += s.totalPss;
				nativemem += s.nativePss;
				dalvikmem += s.dalvikPss;
			}
			info = new HashMap<String, String>();
			// Integer division truncates, so totals of 301 over 2 samples give 150.
			info.put("num", String.valueOf(totalmem / MemoryMonitorTask.samplesOf(task).size()));
			info.put("nnum", String.valueOf(nativemem / MemoryMonitorTask.samplesOf(task).size()));
			info.put("dnum", String.valueOf(dalvikmem / MemoryMonitorTask.samplesOf(task).size()));
		}

		// stopped is checked again so that a stop arriving during the averaging suppresses the
		// report.
		if (task.taskListener != null && !task.stopped) {
			task.taskListener.onTaskEnded(task.taskName, task.taskParams, info);
		}
	}

}
