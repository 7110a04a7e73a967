package com.yy.platform.loginlite;

/**
 * A further verification step the sign-in server asks for before it answers.
 */
public class NextVerify {
    /** Where the user does the verification (a dynamic verification page). */
    public String mDynVer;
}
