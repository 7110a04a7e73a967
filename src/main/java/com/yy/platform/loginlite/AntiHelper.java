/*
 * Runs a two-step check for a uid. A first RPC fetches a code for the configured anti business
 * name; the code is executed through DwItna on a background executor, and a second RPC sends the
 * result back with the service OTP. There are two parallel chains, Cn and Hw, which differ in
 * service names, message types and retry strategy, and checkAntiCode always takes the Hw chain.
 * The Hw chain reads the static timeout, retryCount and retryList set through the setters, while
 * the Cn chain uses three fixed entries of 5000. Failures at either step are only logged, and the
 * caller sees only sendRequest's return value, or -1 when no business name is set.
 */
package com.yy.platform.loginlite;

import android.os.Bundle;

import app.login.dialog.rpc.data.RpcRequest;
import app.login.dialog.rpc.data.RpcResponse;

import com.dw.android.itna.DwItna;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.yy.platform.loginlite.proto.AntiGetSdkCodeReq;
import com.yy.platform.loginlite.proto.AntiGetSdkCodeReqHw;
import com.yy.platform.loginlite.proto.AntiGetSdkCodeRsp;
import com.yy.platform.loginlite.proto.AntiGetSdkCodeRspHw;
import com.yy.platform.loginlite.proto.AntiVerifySdkResultReq;
import com.yy.platform.loginlite.proto.AntiVerifySdkResultReqHw;
import com.yy.platform.loginlite.proto.AntiVerifySdkResultRsp;
import com.yy.platform.loginlite.proto.AntiVerifySdkResultRspHw;
import com.yy.platform.loginlite.rpc.RpcCallback;
import com.yy.platform.loginlite.rpc.RpcClient;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AntiHelper {

    /**
     * Set as the HTTP URL of the Hw fetch request only; the Hw verify request does not set it.
     */
    public static final String JOYYRISKSDK_HTTP_URL = "https://fallback.example";

    /**
     * The entry value and the entry count used to build the Hw strategy; the defaults give five
     * entries of 5000.
     */
    public static int timeout = 5000;  // default timeout
    public static int retryCount = 5;  // default retry count

    /**
     * When non-null and non-empty, this list replaces the count-times-timeout strategy entirely.
     */
    public static ArrayList<Integer> retryList = null;

    /**
     * Declared volatile so the double-checked creation in getExecutor publishes a fully built pool
     * to other threads.
     */
    public static volatile Executor executor;

    /**
     * Core and maximum pool sizes for the executor.
     */
    public static final int CORE = 1;
    public static final int SUM = 2;

    public static int checkAntiCode(final long yyuid) {
        return checkAntiCodeHw(yyuid);
    }

    @SuppressWarnings("unused")
    public static int checkAntiCodeCn(final long yyuid) {
        final String antiBizName = AuthInfo.getAntiBizName();
        // A null or empty business name skips the request and returns -1.
        if (null != antiBizName && !antiBizName.isEmpty()) {
            LoginLog.i(AuthCore.TAG, "checkAntiCodeCn anticode " + AuthInfo.getAppVer());
            AntiGetSdkCodeReq getSdkCodeReq = AntiGetSdkCodeReq.newBuilder()
                    .setBizName(antiBizName)
                    .setUid(yyuid)
                    .setIp(0)
                    .setClientVer(AuthInfo.getAppVer())
                    .build();

            RpcRequest req = new RpcRequest("svc_anti_codegetverify",
                    "AntiGetSdkCodeReq",
                    getSdkCodeReq.toByteArray(),
                    String.valueOf(yyuid));

            // A fixed strategy of three 5000 entries; the configurable timeout and retry settings
            // do not apply to the Cn chain.
            ArrayList<Integer> tryHistoryStrategy = new ArrayList<>();
            tryHistoryStrategy.add(new Integer(5000));
            tryHistoryStrategy.add(new Integer(5000));
            tryHistoryStrategy.add(new Integer(5000));
            Bundle bundle = RpcClient.INSTANCE.buildBundle(true, tryHistoryStrategy);

            // Returns sendRequest's value; the code runs later, from onSuccess.
            return RpcClient.INSTANCE.sendRequest(req, bundle, new RpcCallback() {
                @Override
                public void onFail(int reqId, String traceId, int codeType, int resCode, String msg, Exception e) {
                    // A failure of the fetch step is only logged, and the anti code is not run.
                    LoginLog.i("check anticode " + "for service fail," + "uid=" + yyuid + "," + "reqId=" + reqId + "," + "codeType:" + codeType + "," + "resCode: " + resCode + "," + "svcEx:" + e.getMessage());
                }

                @Override
                public void onSuccess(int reqId, String traceId, RpcResponse data) {
                    try {
                        AntiGetSdkCodeRsp resp = AntiGetSdkCodeRsp.newBuilder().mergeFrom(data.payload).build();
                        LoginLog.i("check anticode success");

                        ByteString bsCode = resp.getCode();
                        byte[] code = bsCode == null ? "".getBytes() : bsCode.toByteArray();
                        // The uid from the response, not yyuid, is carried into the run step.
                        runAntiCodeCn(resp.getUid(), code);

                    } catch (InvalidProtocolBufferException e) {
                        LoginLog.i("check anticode fail,exceptionDesc:" + e.getMessage());

                    } catch (Throwable e) {
                        LoginLog.i("check anticode fail,exceptionDesc:" + e.getMessage());
                    }
                }
            });

        } else {
            LoginLog.i(AuthCore.TAG, "no anti bizName for check anticode");
            return -1;
        }
    }

    public static int checkAntiCodeHw(final long yyuid) {
        final String antiBizName = AuthInfo.getAntiBizName();
        // Same business-name guard as the Cn path: a null or empty name returns -1 and sends no
        // request.
        if (null != antiBizName && !antiBizName.isEmpty()) {
            AntiGetSdkCodeReqHw getSdkCodeReq = AntiGetSdkCodeReqHw.newBuilder()
                    .setBizName(antiBizName)
                    .setUid(yyuid)
                    .setIp(0)
                    .build();

            RpcRequest req = new RpcRequest("svc_anti_codegetverify_service_hw",
                    "AntiGetSdkCodeReqHw",
                    getSdkCodeReq.toByteArray(),
                    String.valueOf(yyuid));
            req.setHttpUrl(JOYYRISKSDK_HTTP_URL);

            ArrayList<Integer> tryStrategy = new ArrayList<>();
            // The default strategy is retryCount copies of timeout; for example, a count of 3 and
            // a timeout of 2000 give [2000, 2000, 2000].
            for (int i = 0; i < retryCount; i++) {
                tryStrategy.add(timeout);
            }
            // A non-empty retryList overrides the default, and the list object itself, not a copy,
            // is handed to buildBundle.
            if (null != retryList && retryList.size() > 0) {
                tryStrategy = retryList;
            }
            LoginLog.i("AntiHelper strategy " + tryStrategy.toString());

            Bundle bundle = RpcClient.INSTANCE.buildBundle(true, tryStrategy);

            return RpcClient.INSTANCE.sendRequest(req, bundle, new RpcCallback() {
                @Override
                public void onFail(int reqId, String traceId, int codeType, int resCode, String msg, Exception e) {
                    // The failure is logged with the trace id, and runAntiCodeHw is not called.
                    LoginLog.i("check anticode " + "for service fail, traceId=" + traceId + ",uid=" + yyuid + "," + "reqId=" + reqId + "," + "codeType:" + codeType + "," + "resCode: " + resCode + "," + "svcEx:" + e.getMessage());
                }

                @Override
                public void onSuccess(int reqId, String traceId, RpcResponse data) {
                    try {
                        AntiGetSdkCodeRspHw resp = AntiGetSdkCodeRspHw.newBuilder().mergeFrom(data.payload).build();
                        LoginLog.i("check anticodehw success");

                        ByteString bsCode = resp.getCode();
                        byte[] code = bsCode == null ? "".getBytes() : bsCode.toByteArray();
                        // Queues the received code on the executor. Parse errors and any other
                        // throwable here are only logged.
                        runAntiCodeHw(resp.getUid(), code);

                    } catch (InvalidProtocolBufferException e) {
                        LoginLog.i("check anticodehw fail,exceptionDesc:" + e.getMessage());

                    } catch (Throwable e) {
                        LoginLog.i("check anticodehw fail,exceptionDesc:" + e.getMessage());
                    }
                }
            });

        } else {
            LoginLog.i("no anti_hw bizName for check anticode");
            return -1;
        }
    }

    public static Executor getExecutor() {
        // Double-checked locking: the unlocked check avoids synchronizing once the pool exists,
        // and the locked check stops two threads from both creating one.
        if (null == executor) {
            synchronized (AntiHelper.class) {
                if (null == executor) {
                    // A ThreadPoolExecutor adds threads beyond its core size only when its queue
                    // is full. This LinkedBlockingQueue has no set bound, so tasks run on one
                    // thread in submission order and SUM has no effect.
                    executor = new ThreadPoolExecutor(CORE, SUM, 5L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
                }
            }
        }
        return executor;
    }

    public static void runAntiCodeCn(final long yyuid, final byte[] code) {
        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The business name is read again on the worker thread; if it has become empty by
                // then, nothing is sent.
                final String antiBizName = AuthInfo.getAntiBizName();
                if (null != antiBizName && !antiBizName.isEmpty()) {
                    // The device id is set with setItnaParam before execute runs the code.
                    DwItna.setItnaParam(AuthInfo.getHeader().getDeviceId());

                    byte code_[] = code;
                    // A null code is replaced by empty bytes before execution.
                    byte[] result = DwItna.execute(AuthInfo.getAppContext(), code_ == null ? "".getBytes() : code_, AuthInfo.getAppId(), 0);
                    // A null result and a null OTP are both sent as empty byte strings.
                    byte[] otp_ = AuthInfo.getServiceOtp();
                    AntiVerifySdkResultReq verifySdkResultReq = AntiVerifySdkResultReq.newBuilder()
                            .setBizName(antiBizName)
                            .setUid(yyuid)
                            .setResult(ByteString.copyFrom(result == null ? "".getBytes() : result))
                            .setIp(0)
                            .setTokenType(0)
                            .setToken(ByteString.copyFrom(otp_ == null ? "".getBytes() : otp_))
                            .build();

                    RpcRequest req = new RpcRequest("svc_anti_codegetverify",
                            "AntiVerifySdkResultReq",
                            verifySdkResultReq.toByteArray(),
                            String.valueOf(yyuid));

                    // The same fixed three-entry strategy as the Cn fetch step.
                    ArrayList<Integer> tryStrategy = new ArrayList<>();
                    tryStrategy.add(new Integer(5000));
                    tryStrategy.add(new Integer(5000));
                    tryStrategy.add(new Integer(5000));
                    Bundle bundle = RpcClient.INSTANCE.buildBundle(true, tryStrategy);
                    RpcClient.INSTANCE.sendRequest(req, bundle, new RpcCallback() {
                        @Override
                        public void onFail(int reqId, String traceId, int codeType, int resCode, String msg, Exception e) {
                            // A verify failure is only logged.
                            LoginLog.i("check anticode " + "for service fail," + "uid=" + yyuid + "," + "reqId=" + reqId + "," + "codeType:" + codeType + "," + "resCode: " + resCode + "," + "svcEx:" + e.getMessage());
                        }

                        @Override
                        public void onSuccess(int reqId, String traceId, RpcResponse data) {
                            try {
                                AntiVerifySdkResultRsp resp = AntiVerifySdkResultRsp.newBuilder().mergeFrom(data.payload).build();
                                // Only the verify result code is logged; it is not passed anywhere
                                // else.
                                LoginLog.i("verify result success," + "antiVerifyResCode=" + resp.getRes());

                            } catch (InvalidProtocolBufferException e) {
                                LoginLog.i("verify result fail,exceptionDesc:" + e.getMessage());
                            }
                        }
                    });

                } else {
                    LoginLog.i(AuthCore.TAG, "no anti bizName for run anticode");
                }
            }
        });
    }

    public static void runAntiCodeHw(final long yyuid, final byte[] code) {
        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Mirrors runAntiCodeCn, but builds Hw messages, sends them to the Hw service and
                // uses the configurable strategy.
                final String antiBizName = AuthInfo.getAntiBizName();
                if (null != antiBizName && !antiBizName.isEmpty()) {
                    DwItna.setItnaParam(AuthInfo.getHeader().getDeviceId());

                    byte code_[] = code;
                    byte[] result = DwItna.execute(AuthInfo.getAppContext(), code_ == null ? "".getBytes() : code_, AuthInfo.getAppId(), 0);
                    byte[] otp_ = AuthInfo.getServiceOtp();
                    AntiVerifySdkResultReqHw verifySdkResultReq = AntiVerifySdkResultReqHw.newBuilder()
                            .setBizName(antiBizName)
                            .setUid(yyuid)
                            .setResult(ByteString.copyFrom(result == null ? "".getBytes() : result))
                            .setIp(0)
                            .setTokenType(0)
                            .setToken(ByteString.copyFrom(otp_ == null ? "".getBytes() : otp_))
                            .build();

                    RpcRequest req = new RpcRequest("svc_anti_codegetverify_service_hw",
                            "AntiVerifySdkResultReqHw",
                            verifySdkResultReq.toByteArray(),
                            String.valueOf(yyuid));

                    // The strategy is rebuilt from the current static settings when this task
                    // runs, so setter calls made after the fetch step apply to the verify step.
                    ArrayList<Integer> tryStrategy = new ArrayList<>();
                    for (int i = 0; i < retryCount; i++) {
                        tryStrategy.add(timeout);
                    }
                    if (null != retryList && retryList.size() > 0) {
                        tryStrategy = retryList;
                    }
                    // The log adds the length of the executed result, or 0 when the result is
                    // null.
                    LoginLog.i("AntiHelper strategy " + tryStrategy.toString() + " size:" + (result == null ? 0 : result.length));

                    Bundle bundle = RpcClient.INSTANCE.buildBundle(true, tryStrategy);
                    RpcClient.INSTANCE.sendRequest(req, bundle, new RpcCallback() {
                        @Override
                        public void onFail(int reqId, String traceId, int codeType, int resCode, String msg, Exception e) {
                            LoginLog.i("check anticodeHw " + "for service fail," + "uid=" + yyuid + "," + "reqId=" + reqId + "," + "codeType:" + codeType + "," + "resCode: " + resCode + "," + "svcEx:" + e.getMessage());
                        }

                        @Override
                        public void onSuccess(int reqId, String traceId, RpcResponse data) {
                            try {
                                AntiVerifySdkResultRspHw resp = AntiVerifySdkResultRspHw.newBuilder().mergeFrom(data.payload).build();
                                LoginLog.i("verify result success," + "antiVerifyResCodeHw=" + resp.getRes());

                            } catch (InvalidProtocolBufferException e) {
                                LoginLog.i("verify result fail,exceptionDesc:" + e.getMessage());
                            }
                        }
                    });

                } else {
                    LoginLog.i("no anti bizName for run anticodeHw");
                }
            }
        });
    }

    /**
     * Non-positive values are ignored and the previous timeout stays; for example,
     * setRetryTimeoutMillis(0) leaves the default of 5000.
     */
    public static void setRetryTimeoutMillis(int timeout) {
        if (timeout <= 0) {
            return;
        }
        AntiHelper.timeout = timeout;
    }

    /**
     * Same guard as the timeout setter: setRetryCount(-1) keeps the current count, which defaults
     * to 5.
     */
    public static void setRetryCount(int retryCount) {
        if (retryCount <= 0) {
            return;
        }
        AntiHelper.retryCount = retryCount;
    }

    /**
     * Stores the caller's list by reference, so later changes to that list affect later requests.
     * Passing null or an empty list restores the count-times-timeout strategy.
     */
    public static void setRetryList(ArrayList<Integer> list) {
        AntiHelper.retryList = list;
    }
}
