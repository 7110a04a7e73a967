/*
 * Registers three result callbacks on the activity held by controller. A result must be offered to
 * them in order until one returns true. Destroying the activity must call onDestroy on every
 * callback, whether it took a result or not.
 */
package tv.athena.platform.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.quabelix.AppTest;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import tv.athena.core.interceptor.ActivityResultCallback;

public class AeFragmentActivityTest extends AppTest {
    @Test
    public void resultsGoToTheFirstCallbackThatTakesThemAndDestroyEndsThem() {
        List<String> seen = new ArrayList<>();
        controller.get().registerResultCallback(callback("first", false, seen));
        controller.get().registerResultCallback(callback("second", true, seen));
        controller.get().registerResultCallback(callback("third", true, seen));
        // first returns false and is passed over; second returns true, so third never sees request
        // 7.
        controller.get().onActivityResult(7, 1, null);
        assertEquals(List.of("first 7", "second 7"), seen);
        controller.pause().stop().destroy();
        assertTrue(seen.containsAll(List.of("first destroyed", "second destroyed", "third destroyed")));
    }

    private static ActivityResultCallback callback(String name, boolean takes, List<String> seen) {
        return new ActivityResultCallback() {
            @Override
            public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                seen.add(name + " " + requestCode);
                return takes;
            }

            @Override
            public void onDestroy() {
                seen.add(name + " destroyed");
            }
        };
    }
}
