/*
 * Every call looks up the channel's IService afresh, so a channel started after init is used by
 * the next call. With no service, the wrapper callback fails at once with a locally built failure.
 * send wraps the app's callback in the channel's own callback type: each answer is wrapped and
 * posted to the main thread, and the retry Bundle passes through. Subscribing turns each
 * GroupTypeWrapper into a GroupItem and forwards the results without changing thread.
 */
package com.yy.mobile.framework.revenuesdk.serviceapi;

import android.os.Bundle;

import com.yy.mobile.framework.revenuesdk.baseapi.utils.ThreadPool;

import java.util.ArrayList;
import java.util.HashMap;

import app.core.service.model.ByteArrayMessageResult;
import app.core.service.model.GroupItem;
import app.empty.log.core.Logger;
import app.service.ServiceRegistryHolder;
import app.service.wrapper.ByteArrayResponseWrapper;
import app.service.wrapper.GroupTypeWrapper;
import app.service.wrapper.ResponseDataUnpacker;
import app.service.wrapper.ServiceFailResultWrapper;
import tv.athena.service.api.IByteArrayCusRetryCallback;
import tv.athena.service.api.ISubscribeGroupTypeCallback;
import tv.athena.service.api.ServiceFailResult;
import tv.athena.service.api.hide.IService;

/**
 * The revenue SDK's way onto the app's service channel: sends its requests to a service and
 * function, with their answers handed back on the main thread, and subscribes to its broadcast
 * groups. The app starts the channel (ISvcConfig.apply); until then a request fails at once.
 */
public final class ServiceCore {
    private static final String TAG = "ServiceCore";

    private ServiceCore() {
    }

    /**
     * Only logs the channel's connect status. It starts nothing, so it can run before or after the
     * app starts the channel.
     */
    public static void init() {
        Logger.info(TAG, "init: service channel " + ServiceRegistryHolder.getConnectStatus());
    }

    /**
     * Builds a fresh failure on each call, whose text says the channel is not started.
     */
    private static ServiceFailResultWrapper notStarted() {
        return new ServiceFailResultWrapper(new ServiceFailResult(-1, 0, 0, "service channel not started", 0));
    }

    public static void send(String appKey, String serviceName, String funcName, byte[] data, HashMap<String, String> headers,
                            IByteArrayCusRetryCallbackWrapper callback) {
        IService service = ServiceRegistryHolder.registry.getService();
        // Fails on the caller's thread before send returns, with a null exception. The channel's
        // own answers come later, on the main thread.
        if (service == null) {
            callback.onMessageFail(notStarted(), null);
            return;
        }
        service.send(appKey, serviceName, funcName, data, headers, new IByteArrayCusRetryCallback<ResponseDataUnpacker>() {
            @Override
            public void onMessageSuccess(ByteArrayMessageResult<ResponseDataUnpacker> response) {
                // The ByteArrayResponseWrapper is built inside the posted task, so both the
                // wrapping and the wrapper's code run on the main thread.
                ThreadPool.getInstance().mainThread().execute(() -> callback.onMessageSuccess(new ByteArrayResponseWrapper(response)));
            }

            @Override
            public void onMessageFail(ServiceFailResult failResult, Exception throwable) {
                ThreadPool.getInstance().mainThread().execute(() -> callback.onMessageFail(new ServiceFailResultWrapper(failResult), throwable));
            }

            @Override
            public ResponseDataUnpacker get() {
                // Returns a new ResponseDataUnpacker on every call, so no unpacker is shared
                // between calls.
                return new ResponseDataUnpacker();
            }

            @Override
            public Bundle getRetryStrategy() {
                // Not posted: the strategy is read on the thread that asks for it.
                return callback.getRetryStrategy();
            }
        });
    }

    public static void subscribeGroupType(ArrayList<GroupTypeWrapper> groups, ISubscribeGroupTypeCallbackWrapper callback) {
        IService service = ServiceRegistryHolder.registry.getService();
        if (service == null) {
            callback.onFail(notStarted(), null);
            return;
        }
        // Results reach the wrapper on the channel's callback thread, not the main thread.
        service.subscribeBroadcast(items(groups), adapt(callback));
    }

    public static void unSubscribeGroupType(ArrayList<GroupTypeWrapper> groups, ISubscribeGroupTypeCallbackWrapper callback) {
        IService service = ServiceRegistryHolder.registry.getService();
        if (service == null) {
            callback.onFail(notStarted(), null);
            return;
        }
        service.unsubscribeBroadcast(items(groups), adapt(callback));
    }

    private static ArrayList<GroupItem> items(ArrayList<GroupTypeWrapper> groups) {
        // Keeps the order and any duplicates. A null list or element throws NullPointerException
        // here, before the service is called.
        ArrayList<GroupItem> items = new ArrayList<>();
        for (GroupTypeWrapper group : groups) {
            items.add(new GroupItem(group.getGroupType(), group.getGroupId()));
        }
        return items;
    }

    private static ISubscribeGroupTypeCallback adapt(ISubscribeGroupTypeCallbackWrapper callback) {
        return new ISubscribeGroupTypeCallback() {
            @Override
            public void onSuccess(String group, int type) {
                // Both values go to the wrapper's onSuccess(context, resultCode) unchanged and in
                // order; only failures are wrapped.
                callback.onSuccess(group, type);
            }

            @Override
            public void onFail(ServiceFailResult failResult, Exception throwable) {
                callback.onFail(new ServiceFailResultWrapper(failResult), throwable);
            }
        };
    }
}
