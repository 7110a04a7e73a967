/*
 * Holds the singleton performance tracker's shared state, reached through instance(). That state
 * is a map from task name to started but unfinished tasks, plus a Handler whose delayed messages
 * act as per-task timeouts. Runnables in this package read and change the state through the static
 * accessors. They call reportTask, which logs a task and passes its scode, name, elapsed time and
 * response code to the external reporting call. TimeoutHandler drops a task from its list when
 * that task's delayed message fires.
 */
package perf;

import android.app.Application;
import android.os.Handler;
import android.os.Message;

import app.log.facade.LogFacade;

import com.yy.hiidostatis.api.HiidoSDK;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 性能统计。
 */
public class PerfSDK {

    static final String TAG = "PerfSDK";

    public static final PerfSDK INSTANCE;

    /**
     * 按任务名记录已开始、尚未结束的任务
     */
    public Map<String, List<TaskInfo>> taskMap = new HashMap<>();
    /**
     * Runnables dereference this without a null check, so it is expected to be assigned before any
     * of them runs. Start, end and timeout paths all use the task id as the message what.
     */
    public Handler handler;
    /**
     * Returned by getApplication; this field is separate from AppHolder.application, which
     * PerfUtils reads.
     */
    public static Application app;

    static {
        new AtomicBoolean(false);
        INSTANCE = new PerfSDK();
        new AtomicInteger();
    }

    public static Handler getHandler(PerfSDK sdk) {
        return sdk.handler;
    }

    public static Map<String, List<TaskInfo>> getTaskMap(PerfSDK sdk) {
        return sdk.taskMap;
    }

    public static void reportTask(PerfSDK sdk, TaskInfo taskInfo) {
        sdk.doReport(taskInfo);
    }

    public static PerfSDK instance() {
        return INSTANCE;
    }

    public Application getApplication() {
        return app;
    }

    public final void doReport(TaskInfo taskInfo) {
        LogFacade.debug(TAG, "reporting %s", taskInfo);
        // The reported duration is endTime minus startTime; for example, start 1000 and end 1350
        // reports 350.
        HiidoSDK.j().s(taskInfo.scode, taskInfo.taskName, taskInfo.endTime - taskInfo.startTime, taskInfo.respCode);
    }

    /**
     * One started task: id ties it to its timeout message, and taskName is its key in taskMap.
     */
    public static class TaskInfo {
        public int scode;
        public String respCode;
        public String taskName;
        public int id;
        public long startTime;
        public long endTime;
        /**
         * Appears in the timeout log and in toString; the delay actually scheduled comes from
         * StartTaskRunnable's own delay field.
         */
        public int timeoutMillis;

        @Override
        public String toString() {
            return "TaskInfo{taskName='" + taskName + "', timeCost=" + (endTime - startTime) + ", respCode='" + respCode
                    + "', id=" + id + ", scode=" + scode + ", timeoutMillis=" + timeoutMillis + "}";
        }
    }

    /**
     * 任务超时后将其从记录中移除
     */
    public class TimeoutHandler extends Handler {
        public PerfSDK owner;

        /**
         * Removes only the first entry with the given id and then stops, so the cached size is
         * never used past a removal. The map key stays in place even when the list becomes empty.
         */
        public final void removeTask(List<TaskInfo> list, int id) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                if (id == list.get(i).id) {
                    list.remove(i);
                    break;
                }
            }
        }

        @Override
        public void handleMessage(Message message) {
            // what carries the task id, because StartTaskRunnable obtains the message with
            // taskInfo.id as what and the TaskInfo as obj.
            int what = message.what;
            TaskInfo taskInfo = (TaskInfo) message.obj;
            List<TaskInfo> list = PerfSDK.getTaskMap(owner).get(taskInfo.taskName);
            // A missing list means the name was already removed, by an end runnable or by the
            // network-change clear.
            if (list != null) {
                removeTask(list, what);
                LogFacade.warn(TAG, "task %s (id:%d) %d millis timeout", taskInfo.taskName, what, taskInfo.timeoutMillis);
            } else {
                LogFacade.debug(TAG, "handle timeout task, not found, %s", taskInfo);
            }
        }
    }
}
