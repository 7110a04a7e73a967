/*
 * Counts this process's threads and watches for too many of them. ThreadMonitorTask holds a lazily
 * created queue executor, the checkTask it re-posts, and the lastSample that the thread task
 * classes share. sampleThreads takes the total from the entries of /proc/<pid>/task and the Dalvik
 * count from Thread.activeCount(), and derives the native count as the difference. checkOverflow
 * compares a sample with a threshold and, on overflow, adds a per-name thread breakdown built by
 * countThreadNames and formatNameCounts.
 */
package perf.monitor;

import com.yy.mobile.perf.collect.controllers.AbstractMonitorTask;
import com.yy.mobile.perf.collect.controllers.AbstractPerfController;
import com.yy.mobile.perf.executor.IQueueTaskExecutor;
import perf.util.PerfUtils;
import app.log.facade.LogFacade;
import lib.perf.sdk.core.runtime.PerfRuntime;

import java.io.File;
import java.util.HashMap;

public class ThreadController extends AbstractPerfController {

	public static class ThreadMonitorTask extends AbstractMonitorTask {
		public PerfRuntime.PerfTask checkTask;

		public volatile IQueueTaskExecutor executor;

		/**
		 * The baseline ThreadSummaryTask subtracts from; it is set by ThreadSampleSetter.
		 */
		public volatile ThreadSample lastSample;

		public static PerfRuntime.PerfTask getCheckTask(ThreadMonitorTask task) {
			return task.checkTask;
		}

		public static IQueueTaskExecutor getExecutorOf(ThreadMonitorTask task) {
			return task.getExecutor();
		}

		public static ThreadSample lastSampleOf(ThreadMonitorTask task) {
			return task.lastSample;
		}

		public static ThreadSample setLastSample(ThreadMonitorTask task, ThreadSample sample) {
			task.lastSample = sample;
			return sample;
		}

		/**
		 * Created on first use and reused afterwards.
		 */
		public final IQueueTaskExecutor getExecutor() {
			if (executor == null) {
				executor = PerfRuntime.getExecutorFactory().createAQueueExcuter();
			}
			return executor;
		}

		// The /proc task directory of this process, or null if it cannot be read.
		public static File taskDirectory() {
			File taskDir = null;
			// Linux keeps one directory per thread of the process under /proc/<pid>/task.
			String tdpath = "/proc/" + PerfRuntime.getPid() + "/task";
			File fpath = new File(tdpath);
			if (fpath.exists() && fpath.canRead()) {
				taskDir = fpath;
			}
			return taskDir;
		}

		/**
		 * Returns true only when an overflow was reported, which ends the re-posting in
		 * ThreadMonitorStarter.
		 */
		public boolean checkOverflow() {
			if (overFlowListener == null) {
				return false;
			}

			ThreadSample threadInfo = sampleThreads();
			if (threadInfo != null) {
				int overflow = 0;
				if (taskParams != null) {
					overflow = PerfUtils.parseIntSafe(taskParams.get("overflownum"));
				}
				// A non-positive overflownum falls back to 300, and the count must exceed it, so
				// 301 threads trigger a report and 300 do not.
				if (overflow <= 0) {
					overflow = 300;
				}
				if (threadInfo.totalThreads > overflow) {
					HashMap<String, String> ofInfo = new HashMap<String, String>();
					ofInfo.put("num", String.valueOf(threadInfo.totalThreads));
					ofInfo.put("dnum", String.valueOf(threadInfo.dalvikThreads));
					ofInfo.put("nnum", String.valueOf(threadInfo.nativeThreads));
					// otdi holds the name:count lines from a second scan of the task directory.
					ofInfo.put("otdi", formatNameCounts(countThreadNames()));
					if (overFlowListener != null) {
						overFlowListener.onWatchOverFlowEnded(taskName, taskParams, ofInfo);
					}
					if (PerfUtils.isDebuggable()) {
						LogFacade.debug("ThreadsController", "overflow : " + ofInfo.toString());
					}
					return true;
				}
			}

			return false;
		}

		public static class ThreadSample {
			public int totalThreads;

			public int dalvikThreads;

			public int nativeThreads;
		}

		public static ThreadSample sampleThreads() {
			ThreadSample sample = new ThreadSample();

			// activeCount is an estimate of the live threads in the current thread's group.
			sample.dalvikThreads = Thread.activeCount();

			final File taskdir = taskDirectory();
			if (taskdir != null) {
				try {
					// list() returns null on an I/O error; the resulting exception is caught and
					// totalThreads stays 0.
					sample.totalThreads = taskdir.list().length;
				} catch (Exception e) {
					LogFacade.error("ThreadsController", "", e);
				}
			}

			// For example, 40 task entries and 25 active threads give 15 native threads.
			sample.nativeThreads = sample.totalThreads - sample.dalvikThreads;

			if (PerfUtils.isDebuggable()) {
				LogFacade.debug("ThreadController", "totalNum:" + sample.totalThreads + " dalvikNum:" + sample.dalvikThreads + " nativeNum:" + sample.nativeThreads);
			}

			// Always returns a sample, never null.
			return sample;
		}

		public static ThreadSample takeSample() {
			return sampleThreads();
		}

		// Counts the threads per name, read from each task's "comm" file.
		public static HashMap<String, Integer> countThreadNames() {
			HashMap<String, Integer> nameMap = new HashMap<String, Integer>();
			final File taskdir = taskDirectory();

			File[] taskfiles = null;

			if (taskdir != null) {
				try {
					taskfiles = taskdir.listFiles();
				} catch (Exception e) {
					LogFacade.error("ThreadsController", "", e);
				}
			}

			if (taskfiles != null && taskfiles.length > 0) {
				for (File task : taskfiles) {
					try {
						if (task.exists()) {
							File commfile = new File(task.getAbsolutePath(), "comm");
							String name = PerfUtils.readFirstLine(commfile);
							// Names longer than two characters lose their last two, so worker-12
							// and worker-13 both count as worker-.
							if (name != null && name.length() > 2) {
								name = name.substring(0, name.length() - 2);
							}
							if (name != null) {
								if (nameMap.containsKey(name)) {
									int num = nameMap.get(name) + 1;
									// Resets to 1 if the count ever wraps past Integer.MAX_VALUE.
									if (num <= 0) {
										num = 1;
									}
									nameMap.put(name, num);
								} else {
									nameMap.put(name, 1);
								}
							}
						}
					} catch (Throwable t) {
					}
				}
			}
			return nameMap;
		}

		// One "name:count" line per thread name.
		public static String formatNameCounts(HashMap<String, Integer> map) {
			if (map != null && map.size() > 0) {
				StringBuilder sb = new StringBuilder();
				// Order follows HashMap iteration and is unspecified; null or empty names are left
				// out.
				for (String name : map.keySet()) {
					if (name != null && name.length() != 0) {
						sb.append(name);
						sb.append(":");
						sb.append(String.valueOf(map.get(name)));
						sb.append("\n");
					}
				}
				return sb.toString();
			}
			return "";
		}
	}

}
