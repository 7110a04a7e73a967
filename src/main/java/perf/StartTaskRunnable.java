/*
 * Registers a started task under its name, creating the list on first use. It then schedules a
 * delayed message on the owner's handler, keyed by task id, that TimeoutHandler treats as the
 * task's timeout.
 */
package perf;

import android.os.Message;

import java.util.LinkedList;
import java.util.List;

public class StartTaskRunnable implements Runnable {
    public String taskName;
    public int delay;
    public PerfSDK.TaskInfo taskInfo;
    public PerfSDK owner;

    @Override
    public void run() {
        List<PerfSDK.TaskInfo> list = PerfSDK.getTaskMap(owner).get(taskName);
        if (list == null) {
            list = new LinkedList<>();
            PerfSDK.getTaskMap(owner).put(taskName, list);
        }
        // Several entries may share one name; they are told apart only by id.
        list.add(taskInfo);
        Message message = PerfSDK.getHandler(owner).obtainMessage(taskInfo.id, taskInfo);
        PerfSDK.getHandler(owner).sendMessageDelayed(message, delay);
    }
}
