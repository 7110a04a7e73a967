// Stand-in for the Facebook SDK's ProfileTracker (obfuscated b.g.l_2): b is onCurrentProfileChanged,
// c startTracking, d stopTracking.
package b.g;

import com.facebook.Profile;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class l_2 {
    private static final List<l_2> tracking = new CopyOnWriteArrayList<>();

    protected abstract void b(Profile oldProfile, Profile currentProfile);

    public void c() {
        tracking.add(this);
    }

    public void d() {
        tracking.remove(this);
    }

    /** Profile.setCurrentProfile tells each started tracker. */
    public static void changed(Profile oldProfile, Profile currentProfile) {
        for (l_2 tracker : tracking) {
            tracker.b(oldProfile, currentProfile);
        }
    }
}
