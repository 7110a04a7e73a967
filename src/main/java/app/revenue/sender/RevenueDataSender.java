/*
 * Sends a marshalled revenue request to the backend and reports the outcome to
 * RevenueDataParser.INSTANCE. sendData picks the transport from protocolType. SERVICE sends a
 * binary RevenueRequestWrapper through ServiceCore.send. HTTP posts signed JSON through the
 * injected IHttpDataSender or, if there is none, HttpSenderProvider's client. Both paths decode
 * the incoming bytes with RevenueRequest and attach the trace id and the device and locale fields.
 * Successes go to parserRevenueResponseData and failures to onRequestError with the request's cmd.
 * The fields are set in the constructor and read by both paths.
 */
package app.revenue.sender;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.yy.mobile.framework.revenuesdk.baseapi.ProtocolType;
import com.yy.mobile.framework.revenuesdk.baseapi.data.IRevenueDataSender;
import com.yy.mobile.framework.revenuesdk.baseapi.data.RevenueDataParser;
import com.yy.mobile.framework.revenuesdk.baseapi.router.RouterInfo;
import com.yy.mobile.framework.revenuesdk.serviceapi.IByteArrayCusRetryCallbackWrapper;
import com.yy.mobile.framework.revenuesdk.serviceapi.ServiceCore;

import sdk.pay.core.base.revenue.RevenueContextProvider;
import revenue.sdk.core.api.base.protocol.request.RevenueRequest;
import revenue.sdk.data.protocol.RevenueRequestWrapper;
import revenue.sdk.internal.framework.core.base.data.RevenueResponse;
import revenue.sdk.internal.framework.core.base.router.RouterResolver;
import revenue.sdk.internal.api.base.common.util.SignatureHelper;
import revenue.sdk.http.HttpSenderProvider;
import revenue.sdk.http.callback.HttpResponseCallback;
import app.service.wrapper.ByteArrayResponseWrapper;
import app.service.wrapper.ServiceFailResultWrapper;

import okhttp3.Call;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.empty.log.core.Logger;

import tv.athena.revenue.api.IHttpDataSender;

public class RevenueDataSender implements IRevenueDataSender {

    /**
     * Default service and function names for the SERVICE path; a router entry for the cmd can
     * replace them for a single request.
     */
    public String serviceName;
    public String funcName;
    /**
     * Chooses the transport in sendData; a null value or any value other than SERVICE or HTTP
     * makes sendData send nothing.
     */
    public ProtocolType protocolType;
    /**
     * Prefix of the HTTP URL; sendByHttpPost appends "/api/", the appId, "/", the cmd and "?".
     */
    public String baseUrl;
    /**
     * Sent as the X-AuthType header, or passed as an argument to the default HTTP client.
     */
    public int authType;
    /**
     * Optional HTTP transport; when it is null, sendByHttpPost uses
     * HttpSenderProvider.getHttpClient() instead.
     */
    public IHttpDataSender httpSender;
    /**
     * Device and locale values are copied into HTTP headers or service extras; the package name
     * goes under the key "pakagename" on both paths, so receivers must read that key.
     */
    public String hdid;
    public String country;
    public String language;
    /**
     * Sent as X-SubAppid on HTTP requests; String.valueOf turns a null value into the text "null".
     */
    public String subAppId;
    public String packageName;
    public String version;


    /**
     * The parameters come in a different order from the field declarations (hdid, subAppId,
     * country, language, ...); every argument is stored as given, without null checks.
     */
    public RevenueDataSender(String hdid, String subAppId, String country, String language, String packageName,
                             String version, String serviceName, String funcName,
                             String baseUrl, int authType, ProtocolType protocolType, IHttpDataSender sender) {
        this.serviceName = serviceName;
        this.funcName = funcName;
        this.baseUrl = baseUrl;
        this.protocolType = protocolType;
        this.authType = authType;
        this.httpSender = sender;
        this.hdid = hdid;
        this.country = country;
        this.packageName = packageName;
        this.version = version;
        this.language = language;
        this.subAppId = subAppId;
    }

    /**
     *
     * @param data RevenueRequest最后标准化后的结果
     */
    @Override
    public void sendData(final int appId, final String seq, ArrayList<Integer> retryStrategies, byte[] data) {
        Logger.debug("RevenueDataSender", "sendData-----seq:" + seq);
        // Only SERVICE and HTTP are handled; any other value drops the request without calling
        // onRequestError, so the caller gets no answer.
        if (protocolType == ProtocolType.SERVICE) {
            sendByService(appId, seq, retryStrategies, data);
        } else if (protocolType == ProtocolType.HTTP) {
            // Passes the subAppId field, which sendByHttpPost takes as a parameter.
            sendByHttpPost(appId, subAppId, seq, retryStrategies, data);
        }
    }

    public final void sendByHttpPost(int appId, final String subAppId,final String seq, ArrayList<Integer> retryStrategies, byte[] data) {
        final RevenueRequest req = new RevenueRequest(data);
        // jsonMsg is parsed into an object so that it nests as JSON inside the posted body instead
        // of as an escaped string.
        final JSONObject jsonObject = JSONObject.parseObject(req.getJsonMsg());
        // The body holds appId, cmd, version and jsonMsg, all taken from the decoded request, not
        // from the appId argument.
        Map<String,Object> map = new HashMap<>();
        map.put("appId",req.getAppId());
        map.put("cmd",req.getCmd());
        map.put("version", req.getVersion());
        map.put("jsonMsg",jsonObject);

        final JSONObject postJsonObject = new JSONObject(map);

        // The signature covers the literal prefix "turnover" followed by the serialized body, and
        // that same serialization is sent as "data", so the two must stay in step.
        String sign = SignatureHelper.sign("turnover" + postJsonObject.toString());
        // Example: baseUrl "B", appId 7 and cmd 1001 give "B/api/7/1001?".
        final String finalUrl = baseUrl + "/api/" + appId + "/" + req.getCmd() + "?";
        Map<String,String> params = new HashMap<>();
        params.put("sign", sign);
        params.put("data", postJsonObject.toString());
        params.put("ticket", req.getTicket());
        Map<String,String> headers = new HashMap<>();
        headers.put("X-AuthType", String.valueOf(authType));
        headers.put("X-AppId", String.valueOf(appId));
        headers.put("X-SubAppid", String.valueOf(subAppId));
        headers.put("traceid", req.getTraceId());
        headers.put("country", country);
        headers.put("language", language);
        headers.put("hdid", hdid);
        headers.put("version", version);
        headers.put("pakagename", packageName);
        HttpResponseCallback httpResponseCallback = new HttpResponseCallback() {
            @Override
            public void onSuccess(Object response) {

                // data is the captured request array from the enclosing method, not the response.
                if (data != null){
                    JSONObject responseObject = JSONObject.parseObject(response.toString());
                    // getInteger returns an Integer, so a response without a "code" field throws
                    // NullPointerException when it is unboxed to int.
                    int code = responseObject.getInteger("code");
                    Logger.debug("RevenueDataSender", "sendByHttpPost----onSuccess-----:responeObject:" + responseObject.toJSONString());
                    // Rebuilds a RevenueResponse from the raw JSON text so that a missing appId or
                    // cmd can be filled in before marshalling it for the parser.
                    RevenueResponse revenueResponse = new RevenueResponse(response.toString().getBytes());
                    // A 0 is treated as absent: a response without cmd, for example, takes
                    // req.getCmd().
                    if (revenueResponse.appId == 0) {
                        revenueResponse.appId = appId;
                    }
                    if (revenueResponse.cmd == 0) {
                        revenueResponse.cmd = req.getCmd();
                        Logger.debug("RevenueDataSender", "response.cmd:" + revenueResponse.cmd);
                    }

                    // Only code 200 reaches the parser; any other code, for example 401, goes to
                    // onRequestError with that code and the text "ResultCode = 401".
                    if (code == 200) {
                        RevenueDataParser.INSTANCE.parserRevenueResponseData(revenueResponse.marshall());
                    } else{
                        //根据支付请求结果回调给app
                        RevenueDataParser.INSTANCE.onRequestError(appId,seq,req.getCmd(),code,"ResultCode = "+code, ProtocolType.HTTP);
                        Logger.debug("RevenueDataSender", "sendByHttpPost----onRequestError-----:code:" + code);
                    }
                }

            }

            @Override
            public void onFailure(Call call, Exception e) {
                // Maps a socket timeout to 408 and every other exception to -500, then reports
                // through onRequestError with the exception message.
                int errorCode;
                if(e instanceof SocketTimeoutException){
                    errorCode = 408;
                }else{
                    errorCode = -500;
                }
                RevenueDataParser.INSTANCE.onRequestError(appId,seq,req.getCmd(),errorCode,"onFailure = "+e.getMessage(), ProtocolType.HTTP);
                Logger.debug("RevenueDataSender", "sendByHttpPost-----onFailure-----:" + e.getMessage());
            }
        };

        // An injected httpSender gets the URL, params and headers maps; otherwise the default
        // client receives the header values as separate arguments, and subAppId is not among them.
        if (httpSender != null) {
            httpSender.send(finalUrl, params, headers, httpResponseCallback);
        } else {
            HttpSenderProvider.getHttpClient().sendPost(finalUrl, params, authType, appId, req.getTraceId(),country,language, hdid, version, packageName, httpResponseCallback);
        }
    }

    /**
     * 通过内部二进制的service发送
     */
    public final void sendByService(final int appId, final String seq, ArrayList<Integer> retryStrategies, byte[] data){
        // Decodes the incoming bytes and re-marshals cmd, appId, version and jsonMsg into a
        // RevenueRequestWrapper, which becomes the service payload.
        final RevenueRequest req = new RevenueRequest(data);
        final byte[] marshall = new RevenueRequestWrapper(req.getCmd(), req.getAppId(), req.getVersion(), req.getJsonMsg()).marshall();

        final int cmd = req.getCmd(); //提取cmd

        // Starts from the configured names, which the router lookup below may replace.
        String realServiceName = this.serviceName;
        String realFuncName = this.funcName;

        // Without an application context the request is abandoned and answered with
        // onRequestError.
        Context context = RevenueContextProvider.getRevenueConfig(appId).getAppContext();
        if(context == null){
            Logger.info("RevenueDataSender","sendData error,application context==null");
            RevenueDataParser.INSTANCE.onRequestError(appId, seq, cmd, -1, "application context==null", ProtocolType.SERVICE);
            return;
        }
        // RouterResolver looks up per-cmd routing; a null result keeps the configured names.
        RouterInfo routerInfo = RouterResolver.getRouterInfo(context, cmd);
        if(routerInfo != null){
            // Both names must be non-empty and not the literal "null". For example, serviceName
            // "svc" with functionName "null" keeps both defaults, so the router and default names
            // are never mixed.
            if(!TextUtils.isEmpty(routerInfo.serviceName) && !routerInfo.serviceName.equals("null")
                    && !TextUtils.isEmpty(routerInfo.functionName) && !routerInfo.functionName.equals("null")){
                realServiceName = routerInfo.serviceName;
                realFuncName = routerInfo.functionName;
            }
        }
        // Copied into final locals so that the anonymous callback can log the names actually used.
        final String finalServiceName = realServiceName;
        final String finalFuncName = realFuncName;

        Logger.info("RevenueDataSender","sendData,req:" + req + ",serviceName:" + serviceName + ",funcName:" + funcName
                + ",realServiceName:" + finalServiceName + ",realFuncName:" + finalFuncName);
        //发送底层信令
        HashMap<String, String> hashMap = new HashMap<>();
        //traceid 也传递下去
        hashMap.put("traceId", req.getTraceId());
        // These extras go alongside the payload to ServiceCore.send and carry the same values as
        // the HTTP headers.
        hashMap.put("country",country);
        hashMap.put("language",language);
        hashMap.put("hdid", hdid);
        hashMap.put("version", version);
        hashMap.put("pakagename", packageName);

        // Outcomes are reported only through the callback methods below; sendByService itself
        // returns nothing.
        ServiceCore.send("", finalServiceName, finalFuncName, marshall, hashMap, new IByteArrayCusRetryCallbackWrapper() {
            @Override
            public void onMessageSuccess(ByteArrayResponseWrapper responseWrapper) {
                // A delivered message counts as success only with response code 200; any other
                // code is reported as -500, with the real code kept in the message text.
                if (responseWrapper.getResponseCode() == 200) {
                    Logger.infoFormat("RevenueDataSender", "sendData success: serviceName = %s, funcName = %s,realServiceName = %s, realFuncName = %s, appId= %d, seq = %s", serviceName, funcName, finalServiceName, finalFuncName, appId, seq);
                    //解析数据
                    RevenueDataParser.INSTANCE.parserRevenueResponseData(responseWrapper.getResponseBytes());
                } else {
                    RevenueDataParser.INSTANCE.onRequestError(appId, seq, cmd, -500, "ResultCode = " + responseWrapper.getResponseCode(), ProtocolType.SERVICE);//根据支付请求结果回调给app
                    Logger.error("RevenueDataSender", "sendData fail,  serviceName = %s, funcName = %s, realServiceName = %s, realFuncName = %s, reason = %s", null, serviceName, funcName, finalServiceName, finalFuncName, responseWrapper.getResponseText());
                }
            }

            @Override
            public void onMessageFail(ServiceFailResultWrapper serviceFailResultWrapper, Exception exception) {
                // Transport failures pass on the wrapper's own error code and message unchanged.
                RevenueDataParser.INSTANCE.onRequestError(appId, seq, cmd, serviceFailResultWrapper.getErrorCode(), serviceFailResultWrapper.getErrorMessage(), ProtocolType.SERVICE);
                Logger.error("RevenueDataSender", "sendData fail ,  serviceName = %s, funcName = %s, reason = %s", exception, serviceName, funcName, serviceFailResultWrapper.getErrorMessage());
            }

            @androidx.annotation.NonNull
            @Override
            public Bundle getRetryStrategy() {
                // A null list gives a default of three entries of 5000. A non-empty list is passed
                // through as given. An empty list yields an empty Bundle with no "retrystrategy"
                // key.
                if(retryStrategies == null) {
                    Bundle bundle = new Bundle();
                    ArrayList<Integer> retry = new ArrayList<>();
                    retry.add(5000);
                    retry.add(5000);
                    retry.add(5000);
                    bundle.putIntegerArrayList("retrystrategy", retry);
                    return bundle;
                }else if(retryStrategies.size() > 0){
                    Bundle bundle = new Bundle();
                    bundle.putIntegerArrayList("retrystrategy", retryStrategies);
                    return bundle;
                }
                return new Bundle();
            }
        });

    }
}
