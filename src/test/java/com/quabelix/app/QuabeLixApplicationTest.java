/*
 * Checks that starting the application in the main process creates the high-importance
 * notification channel and points push logging at push_log under the cache directory.
 */
package com.quabelix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.quabelix.R;
import com.yy.pushsvc.core.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuabeLixApplicationTest {
    @Test
    public void mainProcessStartMakesTheChannelAndConfiguresPush() {
        // Robolectric creates the manifest's application before the test, so its start-up work has
        // already run.
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof QuabeLixApplication);
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        assertNotNull(manager.getNotificationChannel("fcm_default_channel"));
        assertEquals(NotificationManager.IMPORTANCE_HIGH, manager.getNotificationChannel("fcm_default_channel").getImportance());
        assertEquals(app.getCacheDir().getPath() + "/push_log", AppInfo.instance().getLogConfig().getLogDir());
    }
}
