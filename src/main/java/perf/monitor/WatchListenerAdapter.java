/*
 * Adapts the watch listener interface onto a controller, passing each watch-ended callback's task
 * name, original parameters and result parameters unchanged to the controller's d method.
 */
package perf.monitor;

import com.yy.mobile.perf.collect.controllers.AbstractMonitorTask;
import com.yy.mobile.perf.collect.controllers.AbstractPerfController;

import java.util.HashMap;

public class WatchListenerAdapter implements AbstractMonitorTask.IWatchListener {

    public AbstractPerfController controller;

    @Override
    public void onWatchEnded(String taskName, HashMap<String, String> originParams, HashMap<String, String> params) {
        controller.d(taskName, originParams, params);
    }
}
