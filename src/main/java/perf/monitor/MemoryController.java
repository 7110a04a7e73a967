/*
 * Tracks memory use through the nested MemoryMonitorTask, which holds the state the separate
 * memory task classes share: a sample list, pause and stop flags, a lazily created queue executor,
 * and the tasks it re-posts. collectSample reads Debug.MemoryInfo into a MemorySample.
 * sampleAndSchedule appends that sample to samples and re-posts sampleTask, while checkOverflow
 * compares one fresh sample against a threshold and sends the details to overFlowListener. The
 * static accessors let the task classes in this package reach the same fields and executor.
 */
package perf.monitor;

import android.os.Build;
import android.os.Debug;

import com.yy.mobile.perf.collect.controllers.AbstractMonitorTask;
import com.yy.mobile.perf.collect.controllers.AbstractPerfController;
import com.yy.mobile.perf.executor.IQueueTaskExecutor;
import perf.util.PerfUtils;
import app.log.facade.LogFacade;
import lib.perf.sdk.core.runtime.PerfRuntime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MemoryController extends AbstractPerfController {

	public static class MemoryMonitorTask extends AbstractMonitorTask {

		/**
		 * Re-posted by sampleAndSchedule after every sample, so whatever it runs keeps the
		 * sampling going.
		 */
		public PerfRuntime.PerfTask sampleTask;

		/**
		 * Re-posted by MemoryRecheckTask after each check that reports no overflow.
		 */
		public PerfRuntime.PerfTask recheckTask;

		public volatile IQueueTaskExecutor executor;

		public volatile boolean paused;

		/**
		 * Filled by sampleAndSchedule and averaged by MemoryAverageTask; it must be non-null
		 * before sampling starts.
		 */
		public ArrayList<MemorySample> samples;

		public static class MemorySample {
			public int totalPss;

			public int nativePss;

			public int dalvikPss;

			public Debug.MemoryInfo memoryInfo;
		}

		public static void startSampling(MemoryMonitorTask task) {
			task.sampleAndSchedule();
		}

		public static PerfRuntime.PerfTask recheckTaskOf(MemoryMonitorTask task) {
			return task.recheckTask;
		}

		public static IQueueTaskExecutor executorOf(MemoryMonitorTask task) {
			return task.getExecutor();
		}

		public static ArrayList samplesOf(MemoryMonitorTask task) {
			return task.samples;
		}

		/**
		 * Returns true only when an overflow was reported; false also covers a missing listener
		 * and an unusable sample.
		 */
		public boolean checkOverflow() {
			if (overFlowListener == null) {
				return false;
			}
			// needDump true keeps the MemoryInfo so the report can include its detailed stats.
			MemorySample memInfo = collectSample(true);
			if (memInfo != null) {
				int overflow = 0;
				if (taskParams != null) {
					overflow = PerfUtils.parseIntSafe(taskParams.get("overflownum"));
					// parsed but not used
					PerfUtils.parseIntSafe(taskParams.get("doverflownum")).intValue();
				}
				// A non-positive overflownum falls back to 1024, and totalPss must be strictly
				// greater, so 1024 against 1024 is no overflow.
				if (overflow <= 0) {
					overflow = 1024;
				}
				if (memInfo.totalPss > overflow) {
					int doverflow = memInfo.dalvikPss;
					HashMap<String, String> ofInfo = new HashMap<String, String>();
					ofInfo.put("num", String.valueOf(memInfo.totalPss));
					ofInfo.put("nnum", String.valueOf(memInfo.nativePss));
					ofInfo.put("dnum", String.valueOf(memInfo.dalvikPss));
					ofInfo.put("hprofpath", "");
					String allInfo = null;
					if (memInfo.memoryInfo != null) {
						// getMemoryStats exists only from API 23, so older releases report only
						// otherPss.
						if (Build.VERSION.SDK_INT >= 23) {
							Map<String, String> statsMap = memInfo.memoryInfo.getMemoryStats();
							if (statsMap != null) {
								allInfo = statsMap.toString();
							}
						} else {
							allInfo = "other: " + memInfo.memoryInfo.otherPss;
						}
					}
					if (allInfo != null && allInfo.length() > 0) {
						ofInfo.put("allinfo", allInfo);
					}

					if (PerfUtils.isDebuggable()) {
						LogFacade.debug("MemoryController", "overflow : " + ofInfo.toString());
					}

					if (overFlowListener != null) {
						overFlowListener.onWatchOverFlowEnded(taskName, taskParams, ofInfo);
					}
					return true;
				}
			}

			return false;
		}

		// Reads the current PSS values in KB (divided by 1024); null if they are not available.
		public MemorySample collectSample(boolean needDump) {
			Debug.MemoryInfo info = new Debug.MemoryInfo();
			Debug.getMemoryInfo(info);

			// A zero Dalvik or total PSS, or a negative native PSS, yields null; sampleAndSchedule
			// then skips the sample and checkOverflow returns false.
			if (info.dalvikPss > 0 && info.getTotalPss() > 0 && info.nativePss >= 0) {
				MemorySample sample = new MemorySample();

				// Division truncates, so 1536 becomes 1 and anything under 1024 becomes 0.
				sample.dalvikPss = info.dalvikPss / 1024;
				sample.totalPss = info.getTotalPss() / 1024;
				sample.nativePss = info.nativePss / 1024;

				if (PerfUtils.isDebuggable()) {
					LogFacade.debug("CpuController", "totalPss:" + sample.totalPss + " nativePss:" + sample.nativePss + " dalvikPss:" + sample.dalvikPss);
				}

				if (needDump) {
					sample.memoryInfo = info;
				}
				return sample;
			}

			return null;
		}

		/**
		 * Created on first use and reused afterwards, so the sample and recheck tasks go to the
		 * same queue.
		 */
		public final IQueueTaskExecutor getExecutor() {
			if (executor == null) {
				executor = PerfRuntime.getExecutorFactory().createAQueueExcuter();
			}
			return executor;
		}

		public MemorySample takeSample() {
			return collectSample(false);
		}

		public final void sampleAndSchedule() {
			MemorySample sample = takeSample();
			if (sample != null) {
				samples.add(sample);
			}
			// Unless the monitor is paused or stopped, the next run is queued with a delay of
			// 10000, and a null sample does not end the chain.
			if (!paused && !stopped) {
				getExecutor().execute(sampleTask, 10000);
			}
		}
	}

}
