/*
 * Answers which route a command takes; here it always answers null.
 */
package revenue.sdk.internal.framework.core.base.router;

import android.content.Context;

import com.yy.mobile.framework.revenuesdk.baseapi.router.RouterInfo;

/**
 * Finds the service and function a command is routed to by the router configuration. This app
 * loads no router configuration, so every command goes to the configured service and function.
 */
public final class RouterResolver {
    private RouterResolver() {
    }

    /**
     * Both arguments are ignored, and the null answer means no route was found.
     */
    public static RouterInfo getRouterInfo(Context context, int cmd) {
        return null;
    }
}
