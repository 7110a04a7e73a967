/*
 * Ends one tracked task found by its numeric id. It scans every name's list in the owner's task
 * map, removes the match, and cancels its pending timeout message. It then fills in scode, end
 * time and response code, and reports the task. The public fields must be set before run is
 * called.
 */
package perf;

import app.log.facade.LogFacade;

import java.util.List;

public class EndTaskByIdRunnable implements Runnable {
    public int taskId;
    public int scode;
    public long endTime;
    public String respCode;
    public PerfSDK owner;

    @Override
    public void run() {
        for (List<PerfSDK.TaskInfo> taskInfos : PerfSDK.getTaskMap(owner).values()) {
            int size = taskInfos.size();
            for (int i = 0; i < size; i++) {
                PerfSDK.TaskInfo t = taskInfos.get(i);
                if (t.id == taskId) {
                    // When the match is the only entry under its name, the whole key is dropped so
                    // the map keeps no empty list for that name.
                    if (size == 1) {
                        PerfSDK.getTaskMap(owner).remove(t.taskName);
                    }
                    PerfSDK.getHandler(owner).removeMessages(t.id);
                    taskInfos.remove(i);
                    // Unlike the end-by-name path, this path also overwrites scode with the
                    // caller's value.
                    t.scode = scode;
                    t.endTime = endTime;
                    t.respCode = respCode;
                    PerfSDK.reportTask(owner, t);
                    // Returning right after the removals matters: the cached size is stale now,
                    // and continuing to iterate values() after removing a map key could fail.
                    return;
                }
            }
        }
        // Reached when no list holds the id, for example after the timeout handler or a network
        // change already removed it.
        LogFacade.warn(PerfSDK.TAG, "not found taskId=%d, maybe had ended or timed out", taskId);
    }
}
