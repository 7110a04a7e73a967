/*
 * A response ends either in onSuccess with the returned bytes or in onFailed with nothing.
 */
package com.rosetta.norbezo.service.listener;

public interface INetResListener {
    void onSuccess(byte[] bytes);

    void onFailed();
}
