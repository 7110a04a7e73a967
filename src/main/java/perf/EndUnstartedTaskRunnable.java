/*
 * Ends a task looked up by name rather than id, and only acts when exactly one open entry carries
 * that name. It cancels that entry's timeout message, removes the name from the owner's map, and
 * stamps end time and response code. It then reports the entry, whose scode keeps whatever value
 * it held when started.
 */
package perf;

import app.log.facade.LogFacade;

import java.util.List;

public class EndUnstartedTaskRunnable implements Runnable {
    public String taskName;
    public String respCode;
    public long endTime;
    public PerfSDK owner;

    @Override
    public void run() {
        List<PerfSDK.TaskInfo> list = PerfSDK.getTaskMap(owner).get(taskName);
        if (list == null) {
            LogFacade.warn(PerfSDK.TAG, "task %s never started.", taskName);
        } else if (list.size() > 1) {
            LogFacade.warn(PerfSDK.TAG, "task %s started multi-times, end it call \"PerfSDK.instance().end(int id)\" instead.", taskName);
        } else {
            // An empty list under the name makes get(0) throw; that case is caught and logged
            // instead of being reported.
            try {
                PerfSDK.TaskInfo taskInfo = list.get(0);
                PerfSDK.getHandler(owner).removeMessages(taskInfo.id);
                PerfSDK.getTaskMap(owner).remove(taskInfo.taskName);
                taskInfo.endTime = endTime;
                taskInfo.respCode = respCode;
                PerfSDK.reportTask(owner, taskInfo);
            } catch (IndexOutOfBoundsException e) {
                LogFacade.warn(PerfSDK.TAG, "IndexOutOfBoundsException:task started, but not put to list, taskName=%s", taskName);
            }
        }
    }
}
