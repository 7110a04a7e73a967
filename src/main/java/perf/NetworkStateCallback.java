/*
 * On any network state change, drops every pending timeout message and forgets all open tasks, so
 * none of them is reported afterwards.
 */
package perf;

import com.yy.mobile.perf.NetworkState;

public class NetworkStateCallback implements NetworkState.Callback {

    public PerfSDK perfSDK;

    @Override
    public void notifyChanged(String type) {
        PerfSDK.getHandler(perfSDK).removeCallbacksAndMessages(null);

        PerfSDK.getTaskMap(perfSDK).clear();
    }
}
