/*
 * Runs submitted tasks one at a time, in submission order, on a single background thread shared
 * through instance. The executor is created lazily on the first addTask, and getExecutor is
 * synchronized so that concurrent first calls still create only one executor.
 */
package com.yy.abtest.abtest.hide.utils

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

/**
 * 单线程的任务执行器
 */
class ProtoThreadPool private constructor() {
    private var mSingleThreadPool: ScheduledExecutorService? = null
    @Synchronized
    private fun getExecutor(): ScheduledExecutorService? {
        if (mSingleThreadPool == null) {
            mSingleThreadPool = Executors.newSingleThreadScheduledExecutor()
        }
        return mSingleThreadPool
    }

    private fun setExecutor(executor: ScheduledExecutorService?) {
        if (executor != null) {
            mSingleThreadPool = executor
        }
    }

    fun addTask(task: Runnable) {
        getExecutor()!!.execute(task)
    }

    companion object {
        val instance = ProtoThreadPool()
    }
}
