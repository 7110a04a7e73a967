/*
 * Returns the same random UUID string on every call after the first, which creates and stores it.
 */
package norbezo.util.device;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The rid: an id made once for this install and kept in the app's preferences.
 */
public final class DeviceIdUtil {
    /**
     * Synchronized so that two first calls in this process cannot each create a different id.
     */
    public static synchronized String getRid(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("norbezo", Context.MODE_PRIVATE);
        String rid = preferences.getString("rid", null);
        if (rid == null) {
            rid = UUID.randomUUID().toString();
            preferences.edit().putString("rid", rid).apply();
        }
        return rid;
    }
}
