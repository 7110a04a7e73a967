/*
 * A one-method callback that is handed each channel's name with its IRegister.
 */
package com.yy.pushsvc.register;

/**
 * Takes the push channels that register the device.
 */
public interface IAddChannelLister {
    void addChannel(String name, IRegister register);
}
