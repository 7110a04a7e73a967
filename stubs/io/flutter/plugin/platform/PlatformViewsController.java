// Stand-in for Flutter's platform views controller: no platform view is shown here.
package io.flutter.plugin.platform;

import android.view.View;

public class PlatformViewsController {
    public PlatformViewsController() {
    }

    public boolean checkInputConnectionProxy(View view) {
        // Always false here; Flutter's can be true for a view shown inside a platform view.
        return false;
    }
}
