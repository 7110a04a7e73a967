/*
 * Reports whether a push succeeded or failed, with no detail either way.
 */
package com.rosetta.norbezo.service.listener;

public interface OnResponseListener {
    void onPushSuccess();

    void onPushFailed();
}
