/*
 * A plain holder of public fields; the no-argument constructor leaves mUid 0 and mIsNewUser false.
 */
package com.yy.platform.loginlite;

/**
 * The user a login or registration signed in.
 */
public class YYInfo {
    public long mUid;
    public boolean mIsNewUser;

    public YYInfo() {
    }

    public YYInfo(long uid, boolean isNewUser) {
        mUid = uid;
        mIsNewUser = isNewUser;
    }
}
