/*
 * A single-method interface, so Kotlin and Java callers can supply it as a lambda.
 */
package com.yy.mobile.framework.revenuesdk.baseapi;

/**
 * Hands the revenue SDK the user's current ticket each time a request needs one; null keeps the
 * ticket the request already has.
 */
public interface IToken {
    String onUpdateToken();
}
