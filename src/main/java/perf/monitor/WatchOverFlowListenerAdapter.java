/*
 * Adapts the watch overflow listener interface onto a controller, passing each callback's task
 * name, original parameters and result parameters unchanged to the controller's c method.
 */
package perf.monitor;

import com.yy.mobile.perf.collect.controllers.AbstractMonitorTask;
import com.yy.mobile.perf.collect.controllers.AbstractPerfController;

import java.util.HashMap;

public class WatchOverFlowListenerAdapter implements AbstractMonitorTask.IWatchOverFlowListener {

    public AbstractPerfController controller;

    @Override
    public void onWatchOverFlowEnded(String taskName, HashMap<String, String> originParams, HashMap<String, String> params) {
        controller.c(taskName, originParams, params);
    }
}
