/*
 * A plain holder with public, mutable fields. Any field left unset keeps its Java default: 0,
 * false or null.
 */
package com.yy.platform.loginlite;

/**
 * The user a third-party login signed in; mThirdInfo is the provider's profile as JSON (nickname,
 * avatar, sex), when the server has one.
 */
public class ThirdInfo {
    public long mUid;
    public boolean mIsNewUser;
    public String mThirdInfo;
    public String mChannel;
    public String mCredit;
}
