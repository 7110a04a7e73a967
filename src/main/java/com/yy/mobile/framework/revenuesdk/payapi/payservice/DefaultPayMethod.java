/*
 * Still abstract, so a subclass must implement every other IPayMethod method; only onWxPayResult
 * gets an empty default.
 */
package com.yy.mobile.framework.revenuesdk.payapi.payservice;

/** Base of the pay methods: what a method has no part in does nothing. */
public abstract class DefaultPayMethod implements IPayMethod {
    @Override
    public void onWxPayResult(int code, String message) {
    }
}
