package com.yy.pushsvc.register;

/**
 * One push channel (the SDK's own, FCM, a phone maker's) that registers the device for pushes.
 */
public interface IRegister {
}
