/*
 * Gives the SDK one shared ThreadPool with two ways to run work: an executor that posts to the
 * Android main looper, and a single-thread scheduler created on first use. getInstance and
 * getDefault return the same object, and so do mainThread and getHandler.
 */
package com.yy.mobile.framework.revenuesdk.baseapi.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * The revenue SDK's threads: the main looper, on which every result is delivered, and a scheduler
 * for delayed retries.
 */
public final class ThreadPool {
    private static final ThreadPool INSTANCE = new ThreadPool();

    private final MainExecutor main = new MainExecutor();
    private ScheduledExecutorService scheduler;

    public static ThreadPool getInstance() {
        return INSTANCE;
    }

    public static ThreadPool getDefault() {
        return INSTANCE;
    }

    public MainExecutor mainThread() {
        return main;
    }

    public MainExecutor getHandler() {
        return main;
    }

    /**
     * Synchronized so that concurrent first calls create only one scheduler; every later call
     * returns that same instance.
     */
    public synchronized ScheduledExecutorService getScheduler() {
        if (scheduler == null) {
            scheduler = Executors.newSingleThreadScheduledExecutor();
        }
        return scheduler;
    }

    /** Runs tasks on the main looper, at once or after a delay. */
    public static final class MainExecutor implements Executor {
        /**
         * Bound to the main looper, so posted tasks run on the main thread in the order they were
         * posted, whatever thread posts them.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable task) {
            handler.post(task);
        }

        public void postDelay(Runnable task, long delayMs) {
            handler.postDelayed(task, delayMs);
        }

        /**
         * Removes only pending posts of this same Runnable object; an equal but different instance
         * is not removed.
         */
        public void removeCallback(Runnable task) {
            handler.removeCallbacks(task);
        }
    }
}
