/*
 * Plain data holder for a channel reply: the raw bytes, request id, trace id and channel type, set
 * through setters or the public fields. toString shows the bytes with Arrays.toString, for example
 * [1, 2], and shows a null array as null.
 */
package app.login.channel;

import com.yy.platform.base.ChannelType;

import java.util.Arrays;

/**
 * Response
 */
public class LoginResponse {

    public byte[] data;
    public int requestId;
    public String traceId;
    public ChannelType type;

    public byte[] getData() {
        return data;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setType(ChannelType type) {
        this.type = type;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    @Override
    public String toString() {
        return "Response{" + "mResponseData=" + Arrays.toString(data)
                + ", requestId=" + requestId + ", traceId='" + traceId + '\''
                + ", type=" + type + '}';
    }
}
