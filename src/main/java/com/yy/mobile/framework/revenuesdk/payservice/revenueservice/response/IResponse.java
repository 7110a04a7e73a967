/*
 * getRequest ties a reply to the request it answers. getResponseData is untyped, so the caller
 * casts it to the class its command decodes to.
 */
package com.yy.mobile.framework.revenuesdk.payservice.revenueservice.response;

import com.yy.mobile.framework.revenuesdk.payservice.revenueservice.request.IRequest;

/** The backend's reply to one request: its result code, message and decoded data. */
public interface IResponse {
    IRequest getRequest();

    int getResponseCode();

    String getMessage();

    boolean isSuccess();

    Object getResponseData();
}
