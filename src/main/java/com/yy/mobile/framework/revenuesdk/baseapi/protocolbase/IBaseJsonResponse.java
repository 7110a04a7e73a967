/*
 * Lets each reply type fill its own fields from the JSON body text.
 */
package com.yy.mobile.framework.revenuesdk.baseapi.protocolbase;

/** A reply that reads itself from the server's JSON message. */
public interface IBaseJsonResponse {
    void parserResponse(String response);
}
