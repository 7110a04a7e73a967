/*
 * Requests an anonymous uid from the GetAnonymousUid RPC and passes the uid and decoded cookie, or
 * an error, to the caller's callback. doRequest rebuilds the shared AuthInfo header as the
 * request's own header type and sends it through RpcClient with a fixed retry strategy. The
 * callbacks time the round trip and report it through HiidoReport, except after a payload parse
 * error or an unexpected throwable. The single INSTANCE holds no per-request state; the retry list
 * is a shared static.
 */
package com.yy.platform.loginlite;

import android.os.Bundle;
import android.util.Base64;

import app.login.dialog.rpc.data.RpcRequest;
import app.login.dialog.rpc.data.RpcResponse;

import com.google.protobuf.InvalidProtocolBufferException;
import com.yy.platform.loginlite.proto.AnonymousUid;
import com.yy.platform.loginlite.proto.ProtoHeader;
import com.yy.platform.loginlite.rpc.RpcCallback;
import com.yy.platform.loginlite.rpc.RpcClient;
import com.yy.platform.loginlite.utils.CodeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public enum AnonyLogin {
    INSTANCE;

    public static final String TAG = "AnonyLogin";
    /**
     * Twelve entries of 5000, passed to buildBundle as the retry strategy for every request.
     * Because the list is public, static and mutable, a change to it affects all later calls.
     */
    public static ArrayList<Integer> sBRetryStrategy5s = new ArrayList(Collections.nCopies(12, new Integer(5000)));

    AnonyLogin() {
    }

    /**
     * do anonymous login request
     */
    public int doRequest(long channelId, final IAnonymousLoginCallback callback) {
        // header
        ProtoHeader headerSource = AuthInfo.getHeader();
        // AuthInfo's ProtoHeader and AnonymousUid.ProtoHeader are separate message types, so each
        // field is copied across by hand. A field added to one type is not carried over unless it
        // is set here.
        AnonymousUid.ProtoHeader.Builder headerBuilder = AnonymousUid.ProtoHeader.newBuilder();
        headerBuilder.setAppId(headerSource.getAppId())
                .setAppVer(headerSource.getAppVer())
                .setCapsupport(headerSource.getCapsupport())
                .setClientip(headerSource.getClientip())
                .setDeviceId(headerSource.getDeviceId())
                .setImei(headerSource.getImei())
                .setInfVer(headerSource.getInfVer())
                .setMac(headerSource.getMac())
                .setRegion(headerSource.getRegion())
                .setSimNum(headerSource.getSimNum())
                .setSys(headerSource.getSys())
                .setSysVer(headerSource.getSysVer());
        if (headerSource.getExtmapMap() != null) {
            // Extension map entries are copied into the request header one by one.
            for (Map.Entry<String, String> entry : headerSource.getExtmapMap().entrySet()) {
                headerBuilder.putExtmap(entry.getKey(), entry.getValue());
            }
        }
        AnonymousUid.ProtoHeader header = headerBuilder.build();

        // The context is set to TAG, and channelId is sent as the terminal type.
        AnonymousUid.GetAnonymousUidReq getUidReq = AnonymousUid.GetAnonymousUidReq.newBuilder()
                .setPrheader(header)
                .setContext(TAG)
                .setTerminalType(channelId)
                .build();

        LoginLog.printSep(AuthCore.TAG, "GetAnonymousUid");

        Map<String, String> map = new HashMap<String, String>();

        // The region entry is added only when AuthInfo has one; otherwise the map is sent empty.
        String region = AuthInfo.getRegionSet();
        if (region != null) {
            map.put(AuthInfo.getRegionSetKey(), region);
        }

        RpcRequest req = new RpcRequest("",
                "UdbApp_Anonymousuid",
                "GetAnonymousUid",
                getUidReq.toByteArray(), "",
                map, null, null, "");
        Bundle bundle = RpcClient.INSTANCE.buildBundle(true, sBRetryStrategy5s);
        // Start time is captured before sending, and each callback subtracts it to get the
        // round-trip time in milliseconds.
        final long bTime = System.currentTimeMillis();
        // Returns the value from RpcClient.sendRequest directly; the outcome arrives later through
        // the callback.
        return RpcClient.INSTANCE.sendRequest(req, bundle, new RpcCallback() {
            @Override
            public void onFail(int reqId, String traceId, int codeType, int resCode, String msg, Exception e) {
                long rtt = System.currentTimeMillis() - bTime;
                HiidoReport.CReportResponse cReportResponse = new HiidoReport.CReportResponse();
                cReportResponse.mRtt = rtt;
                cReportResponse.mEventType = TAG;
                // The same value 2 is set on the server-error branch of onSuccess below.
                cReportResponse.mSucceed = 2;
                LoginLog.i("AnonyLogin fail," +
                        "reqId= " + reqId +
                        ",codeType:" + codeType +
                        ",resCode: " + resCode +
                        ",svcEx:" + e.getMessage());
                // The error type is the transport code type shifted by one, so codeType 0 is
                // reported as 1.
                cReportResponse.mErrType = codeType + 1;
                cReportResponse.mErrCode = resCode;
                cReportResponse.mErrDesc = msg;
                // The caller is notified before the last report fields are filled and the report
                // is sent.
                callback.onFail(reqId, codeType, resCode, msg);
                cReportResponse.mNetOptimize = RpcClient.INSTANCE.getNetOptimizeSwitch();
                cReportResponse.mTraceId = traceId;
                HiidoReport.getInstance().report2Hido(cReportResponse);
                HiidoReport.getInstance().report2Metric(cReportResponse);
            }

            @Override
            public void onSuccess(int reqId, String traceId, RpcResponse data) {
                try {
                    long rtt = System.currentTimeMillis() - bTime;
                    HiidoReport.CReportResponse cReportResponse = new HiidoReport.CReportResponse();
                    cReportResponse.mRtt = rtt;
                    cReportResponse.mEventType = TAG;

                    AnonymousUid.GetAnonymousUidRes response = AnonymousUid.GetAnonymousUidRes.newBuilder().mergeFrom(data.payload).build();
                    byte[] bytes = null;
                    // Only the SUCCESS result code yields a uid; any other code goes to the error
                    // branch.
                    if (response.getRescode() == AnonymousUid.errcode.SUCCESS.getNumber()) {
                        String cookie = response.getCookie();
                        // The cast narrows the uid to int before it reaches the callback.
                        int uid = (int) response.getUid();
                        // The cookie arrives as a Base64 string and is passed on as raw bytes.
                        bytes = Base64.decode(cookie, Base64.DEFAULT);
                        callback.onSuccess(uid, bytes);

                    } else {
                        // The numeric code is converted to its decimal string and passed to
                        // CodeUtils.parseCode, with 99 as the second argument.
                        int resultCode = CodeUtils.parseCode("" + response.getRescode(), 99);
                        cReportResponse.mErrType = 5;
                        cReportResponse.mErrCode = resultCode;
                        cReportResponse.mSucceed = 2;
                        cReportResponse.mErrDesc = response.getDescription();
                        LoginLog.fail(AuthCore.TAG, "GetAnonymousUid", "GetAnonymousUid fail,reqId=" + reqId + ",thirdAuthSrvCode:" + response.getRescode() + ",thirdAuthSrvDesc:" + response.getDescription());
                        LoginLog.printSep(AuthCore.TAG, "GetAnonymousUid");
                        // Server rejections reach the caller with code type 4 and are reported
                        // with error type 5.
                        callback.onFail(reqId, 4, resultCode, response.getDescription());
                    }
                    // Reached on both the success branch and the server-error branch. If
                    // callback.onSuccess throws, the report is skipped and the throwable lands in
                    // the last catch.
                    HiidoReport.getInstance().report2Hido(cReportResponse);
                    HiidoReport.getInstance().report2Metric(cReportResponse);
                } catch (InvalidProtocolBufferException e) {
                    LoginLog.i("AnonyLogin fail,exceptionDesc:" + e.getMessage());
                    LoginLog.printSep(AuthCore.TAG, "GetAnonymousUid");
                    // An unparsable payload reaches the caller as code type 3 with result -10, and
                    // no HiidoReport entry is sent.
                    callback.onFail(reqId, 3, -10, e.getMessage());

                } catch (Throwable e) {
                    // Any other throwable, such as a Base64 decoding error, is only logged, and
                    // the caller gets no callback.
                    LoginLog.i("AnonyLogin fail,exceptionDesc:" + e.getMessage());
                }
            }
        });
    }
}
