/*
 * Tells which of two transports a revenue request used, as reported with request errors.
 */
package com.yy.mobile.framework.revenuesdk.baseapi;

/** How revenue requests leave the app: over the service channel or over HTTP. */
public enum ProtocolType {
    SERVICE, HTTP
}
