/*
 * Holds the names of the service and function a command is routed to, as plain mutable fields.
 */
package com.yy.mobile.framework.revenuesdk.baseapi.router;

/** The service and function that one command is routed to. */
public class RouterInfo {
    public String serviceName;
    public String functionName;
}
