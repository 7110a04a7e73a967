/*
 * Reports network traffic since the flow monitor's last sample: tlbytes is the combined
 * sent-plus-received difference, and txbytes and rxbytes are the separate ones. Without a last
 * sample, or when the combined difference is negative, taskListener gets null info.
 */
package perf.monitor;

import perf.monitor.FlowController.FlowMonitorTask;
import perf.monitor.FlowController.FlowMonitorTask.FlowSample;
import lib.perf.sdk.core.runtime.PerfRuntime;

import java.util.HashMap;

public class TrafficTask extends PerfRuntime.PerfTask {

	public FlowMonitorTask task;

	@Override
	public void run() {
		if (task.stopped) {
			return;
		}
		HashMap<String, String> info = null;
		if (FlowController.FlowMonitorTask.getLastSample(task) != null) {
			FlowSample curSample = task.readFlowSample();
			long tx = curSample.txBytes + curSample.rxBytes - (FlowController.FlowMonitorTask.getLastSample(task).txBytes + FlowController.FlowMonitorTask.getLastSample(task).rxBytes);
			long txb = curSample.txBytes - FlowController.FlowMonitorTask.getLastSample(task).txBytes;
			long rxb = curSample.rxBytes - FlowController.FlowMonitorTask.getLastSample(task).rxBytes;
			// For example, last tx 100 and rx 400 with tx 150 and rx 900 now give tlbytes 550,
			// txbytes 50 and rxbytes 500.
			if (tx >= 0) {
				info = new HashMap<String, String>(5);
				info.put("tlbytes", String.valueOf(tx));
				info.put("rxbytes", String.valueOf(rxb));
				info.put("txbytes", String.valueOf(txb));
			}
		}
		if (task.taskListener != null && !task.stopped) {
			task.taskListener.onTaskEnded(task.taskName, task.taskParams, info);
		}
	}
}
