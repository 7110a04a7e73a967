/*
 * The ext param is untyped, so its setter and the reply handler must agree on its class.
 */
package com.yy.mobile.framework.revenuesdk.payservice.revenueservice.request;

/** One request to the revenue backend, with the object its reply handler needs back. */
public interface IRequest {
    void setExtParam(Object extParam);

    Object getExtParam();

    int getReqCommand();

    String getReqSeq();
}
