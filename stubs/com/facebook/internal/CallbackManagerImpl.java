// Stand-in for the Facebook SDK's CallbackManagerImpl: the request codes of its screens.
package com.facebook.internal;

public final class CallbackManagerImpl {
    private CallbackManagerImpl() {
    }

    public enum RequestCodeOffset {
        /**
         * Only Login is defined here; the SDK's enum lists further screens too.
         */
        Login;

        public int toRequestCode() {
            return 0xface + ordinal();
        }
    }
}
