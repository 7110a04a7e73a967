/*
 * Runs asynchronous GET requests through one OkHttpClient that every HttpClient instance shares.
 * get turns the IRequest URL into an OkHttp request, enqueues it and reports back through
 * IHttpCallback. Transport errors go to onFail, and any response that arrives goes to onResponse,
 * whatever its status code. The shared client is built once, when the companion object first
 * loads, using DEFAULT_SOCKET_TIMEOUT and OkHttpDns.
 */
package com.yy.abtest.abtest.hide.http

import com.yy.abtest.abtest.api.http.IHttpCallback
import com.yy.abtest.abtest.api.http.IHttpClient
import com.yy.abtest.abtest.api.http.IRequest
import com.yy.abtest.abtest.api.http.IResponse
import com.yy.abtest.abtest.hide.http.dns.OkHttpDns
import com.yy.abtest.abtest.hide.utils.YYSDKLog

import java.io.IOException
import java.util.concurrent.TimeUnit

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * 默认的http请求客户端采用okhttp
 */
class HttpClient : IHttpClient {
    private val TAG = "HttpClient"

    override fun get(request: IRequest, callback: IHttpCallback) {
        val okhttpRequest = Request.Builder()
            .url(request.url)
            .build()
        mOkHttpClient.newCall(okhttpRequest).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                YYSDKLog.error(TAG + "onFailure" + ": " + e.message)
                // onFail gets an empty string when the exception carries no message.
                callback.onFail(e.message ?: "")
            }

            override fun onResponse(call: Call, response: Response) {
                // 响应体在回调线程中立即读取
                callback.onResponse(object : IResponse {
                    override val body: String? = response.body()!!.string()

                    // code is read from the response on every access, while body is read once,
                    // when the wrapper is created.
                    override val code: Int
                        get() = response.code()
                })
            }
        })
    }

    companion object {
        var DEFAULT_SOCKET_TIMEOUT = 10 * 1000
            private set
        val ins = HttpClient()

        /**
         * Declared after DEFAULT_SOCKET_TIMEOUT, so that value is already 10000 ms when
         * initDefaultOkhttp reads it.
         */
        private val mOkHttpClient = initDefaultOkhttp()

        private fun initDefaultOkhttp(): OkHttpClient {
            return try {
                val builder = OkHttpClient.Builder()
                builder.a(DEFAULT_SOCKET_TIMEOUT.toLong(), TimeUnit.MILLISECONDS)
                builder.b(DEFAULT_SOCKET_TIMEOUT.toLong(), TimeUnit.MILLISECONDS)
                builder.c(DEFAULT_SOCKET_TIMEOUT.toLong(), TimeUnit.MILLISECONDS)
                builder.a(true)
                builder.dns(OkHttpDns.getInstance())
                builder.build()
            } catch (e: Exception) {
                throw RuntimeException(e)
            }
        }
    }
}
