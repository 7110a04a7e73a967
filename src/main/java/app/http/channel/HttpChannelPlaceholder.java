package app.http.channel;

/**
 * HTTP 通道占位。
 */
public final class HttpChannelPlaceholder {
}
