/*
 * Like the group form but without timestamps; every field is public and unset at creation.
 */
package sdk.pay.core.base.revenue.data.model;

/** A revenue message pushed to this user over the service channel, with its sender. */
public class RevenueUnicastData {
    public byte[] datas;
    public long id;
    public String sender;
    public String name;
}
