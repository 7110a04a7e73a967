/*
 * Groups a pending challenge's key and text with the callback that gets its String result.
 */
package risk.control.sdk.core.internal.model;

import com.platform.riskcontrol.sdk.core.IVerifyResult;

/** A challenge waiting for its result: its key, its info and who waits for it. */
public class RiskInfo {
    public String riskKey;
    public String info;
    public IVerifyResult<String> callback;
}
