/*
 * Adapts the monitor task listener interface onto a controller. Each callback passes its task
 * name, original parameters and result parameters unchanged to a controller method: ended goes to
 * b, cancelled goes to a.
 */
package perf.monitor;

import com.yy.mobile.perf.collect.controllers.AbstractMonitorTask;
import com.yy.mobile.perf.collect.controllers.AbstractPerfController;

import java.util.HashMap;

public class MonitorListenerAdapter implements AbstractMonitorTask.IMonitorListener {

    public AbstractPerfController controller;

    @Override
    public void onTaskEnded(String taskName, HashMap<String, String> originParams, HashMap<String, String> params) {
        controller.b(taskName, originParams, params);
    }

    @Override
    public void onTaskCancled(String taskName, HashMap<String, String> originParams, HashMap<String, String> params) {
        controller.a(taskName, originParams, params);
    }
}
