// Stand-in for the risk SDK's sender, which sends packets to the risk server over the service
// channel (the maker's risk server is not here): each packet is taken as delivered.
package risk.control.sdk.core.internal.transport;

import com.platform.riskcontrol.sdk.core.common.IResult;

public class RiskSender {
    public void sendData(byte[] data, String serviceUri, IResult<String> result) {
        result.onSuccess("");
    }
}
