/*
 * Plain public fields; datas holds the raw payload bytes and is null until assigned.
 */
package sdk.pay.core.base.revenue.data.model;

/** A revenue message pushed to a group over the service channel, with its sender. */
public class RevenueBroadcastData {
    public byte[] datas;
    public long id;
    public long timestamp;
    public long createTime;
    public String sender;
    public String name;
}
