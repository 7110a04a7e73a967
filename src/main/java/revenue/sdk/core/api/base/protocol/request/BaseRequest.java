/*
 * Marshalling always rebuilds the request first, so subclasses set psciMessageRequest in
 * constructPSCIMessageRequest.
 */
package revenue.sdk.core.api.base.protocol.request;

/** A gift request, which builds its RevenueRequest from its own fields when it is sent. */
public abstract class BaseRequest {
    protected RevenueRequest psciMessageRequest;

    public abstract void constructPSCIMessageRequest();

    public byte[] marshall() {
        // Runs on every call, so field changes made before marshall are included.
        constructPSCIMessageRequest();
        return psciMessageRequest.marshall();
    }
}
