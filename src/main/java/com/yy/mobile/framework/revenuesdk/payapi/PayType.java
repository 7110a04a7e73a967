/*
 * Maps each way to pay to its channel and method strings; WECHAT_PAY and ALI_PAY share the method
 * WapApp, so only the channel tells those two apart.
 */
package com.yy.mobile.framework.revenuesdk.payapi;

/** The ways to pay, with the channel and method names the revenue backend knows them by. */
public enum PayType {
    GOOGLE_PLAY("Google", "Google"),
    WECHAT_PAY("Weixin", "WapApp"),
    ALI_PAY("Zfb", "WapApp"),
    PAYTM_PAY("Paytm", "Wap");

    private final String channel;
    private final String method;

    PayType(String channel, String method) {
        this.channel = channel;
        this.method = method;
    }

    public String getChannel() {
        return channel;
    }

    public String getMethod() {
        return method;
    }
}
