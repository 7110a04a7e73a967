/*
 * Logs each activity lifecycle callback under one tag and, on every pause, asks the injected
 * EventHelper to send. It takes effect only once registered with an Application.
 */
package norbezo;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.manager.EventHelper;
import norbezo.util.log.Logger;

public class NorbezoLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * Public and reassignable; whichever helper it holds at pause time is the one asked to send.
     */
    public EventHelper eventHelper;

    /**
     * Stores the helper without a null check, so a null here only fails later, at the first
     * activity pause.
     */
    public NorbezoLifecycleCallbacks(EventHelper eventHelper) {
        this.eventHelper = eventHelper;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity,
                                  @Nullable Bundle bundle) {
        // Creation, like every callback except pause, only logs and changes no state.
        Logger.info("NorbezoActivityLifecycleCallbacks", "onActivityCreated-->");

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        Logger.info("NorbezoActivityLifecycleCallbacks", "onActivityStarted-->");
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        Logger.info("NorbezoActivityLifecycleCallbacks", "onActivityResumed-->");

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        Logger.info("NorbezoActivityLifecycleCallbacks", "onActivityPaused-->");

        // Every pause of any activity asks eventHelper to send, so pending events go out
        // whenever the user leaves a screen or the app. eventHelper must be non-null.
        eventHelper.triggerSend();
    }

    /**
     * Stopping does not send; only the earlier pause does.
     */
    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        Logger.info("NorbezoActivityLifecycleCallbacks", "onActivityStopped-->");
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity,
                                            @NonNull Bundle bundle) {
        Logger.info("NorbezoActivityLifecycleCallbacks", "onActivitySaveInstanceState-->");
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        Logger.info("NorbezoActivityLifecycleCallbacks", "onActivityDestroyed-->");
    }
}
