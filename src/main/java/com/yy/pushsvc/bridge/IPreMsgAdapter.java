package com.yy.pushsvc.bridge;

/**
 * Lets the app see push messages before the SDK handles them.
 */
public interface IPreMsgAdapter {
}
