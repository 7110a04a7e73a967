// Stand-in for the Facebook SDK's CallbackManager. The login stand-in answers without a login
// screen, so no activity result is Facebook's to take.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    final class Factory {
        private Factory() {
        }

        public static CallbackManager create() {
            // This always returns false, unlike the SDK's manager, which takes the results
            // carrying its own request codes.
            return (requestCode, resultCode, data) -> false;
        }
    }
}
