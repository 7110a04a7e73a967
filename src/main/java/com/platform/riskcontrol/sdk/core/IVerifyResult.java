/*
 * A callback interface the risk SDK calls once a verification finishes, typed by its result.
 */
package com.platform.riskcontrol.sdk.core;

/** The outcome of a risk verification: its result and code (0 is a pass). */
public interface IVerifyResult<T> {
    void onVerifyResult(T result, int code);
}
