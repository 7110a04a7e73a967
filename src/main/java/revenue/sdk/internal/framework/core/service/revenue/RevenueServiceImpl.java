/*
 * Tracks each pay request from send to answer. obtainRequest stamps the params with the cmd and a
 * fresh seq. sendRequest records the request in the pending map before handing the bytes to the
 * data sender. Whichever of onResponseData or onRequestError sees that seq first removes it and
 * tells the listener, so each request is answered at most once. Results are decoded by command
 * through the shared DATA table, and pushed messages bypass the pending map.
 */
package revenue.sdk.internal.framework.core.service.revenue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.yy.mobile.framework.revenuesdk.baseapi.ProtocolType;
import com.yy.mobile.framework.revenuesdk.baseapi.data.IRevenueDataSender;
import com.yy.mobile.framework.revenuesdk.payapi.bean.AccountDelayMessage;
import com.yy.mobile.framework.revenuesdk.payapi.bean.ConsumeConfirmMessage;
import com.yy.mobile.framework.revenuesdk.payapi.bean.CurrencyChargeMessage;
import com.yy.mobile.framework.revenuesdk.payapi.callbackresult.CouponDiscountResult;
import com.yy.mobile.framework.revenuesdk.payapi.callbackresult.ExchangeResult;
import com.yy.mobile.framework.revenuesdk.payapi.callbackresult.HasChargeInActivityResult;
import com.yy.mobile.framework.revenuesdk.payapi.callbackresult.MyBalanceResult;
import com.yy.mobile.framework.revenuesdk.payapi.callbackresult.PayOrderResult;
import com.yy.mobile.framework.revenuesdk.payapi.callbackresult.ProductListResult;
import com.yy.mobile.framework.revenuesdk.payapi.callbackresult.RechargeHistoryResult;
import com.yy.mobile.framework.revenuesdk.payapi.callbackresult.ReportPurchaseResult;
import com.yy.mobile.framework.revenuesdk.payapi.callbackresult.RevenueRecordResult;
import com.yy.mobile.framework.revenuesdk.payapi.callbackresult.UserCouponStoreResult;
import com.yy.mobile.framework.revenuesdk.payapi.request.RequestParams;
import com.yy.mobile.framework.revenuesdk.payservice.revenueservice.IRevenueService;
import com.yy.mobile.framework.revenuesdk.payservice.revenueservice.request.IRequest;
import com.yy.mobile.framework.revenuesdk.payservice.revenueservice.response.IResponse;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import revenue.sdk.core.api.base.protocol.request.RevenueRequest;
import revenue.sdk.framework.base.api.common.util.RevenueSeqUtil;
import revenue.sdk.internal.framework.core.base.data.RevenueResponse;
import revenue.sdk.internal.framework.core.base.data.UnicastData;
import revenue.sdk.internal.framework.core.base.log.RevenueLog;
import revenue.sdk.internal.framework.core.service.revenue.response.ProductListResponse;

/**
 * Turns each pay command into its request to the revenue backend and each reply into the result
 * the pay service expects. A request's message is its params as JSON, with its cmd and seq; a reply
 * is matched to its request by the seq it echoes, its "result" (1 is success) and "message" read,
 * and its data decoded whatever the result. Messages pushed to the user are decoded by their uri.
 */
public class RevenueServiceImpl {
    private static final String TAG = "RevenueServiceImpl";
    private static final Gson GSON = new Gson();
    /**
     * Maps a command or pushed uri to the class its message is decoded into; it is filled once in
     * the static block and only read afterwards. A command absent here yields null data, except
     * 1021 and 1060, which are decoded separately.
     */
    private static final Map<Long, Class<?>> DATA = new HashMap<>();

    static {
        DATA.put(1022L, PayOrderResult.class);
        DATA.put(1045L, ReportPurchaseResult.class);
        DATA.put(1005L, MyBalanceResult.class);
        DATA.put(1046L, RevenueRecordResult.class);
        DATA.put(1054L, RechargeHistoryResult.class);
        DATA.put(1025L, ExchangeResult.class);
        DATA.put(1052L, CouponDiscountResult.class);
        DATA.put(1026L, HasChargeInActivityResult.class);
        DATA.put(1047L, UserCouponStoreResult.class);
        DATA.put(40423235L, ConsumeConfirmMessage.class);
        DATA.put(40424536L, AccountDelayMessage.class);
        DATA.put(40423898L, CurrencyChargeMessage.class);
    }

    private final int appId;
    private final IRevenueService.IRevenueServiceListener listener;
    /**
     * Requests sent but not yet answered, keyed by seq; a concurrent map so sends, replies and
     * errors may run on different threads. An entry stays if its reply never arrives or is not
     * JSON.
     */
    private final Map<String, IRequest> pending = new ConcurrentHashMap<>();
    /**
     * Volatile so a sender swapped in through setDataSender is used by the next sendRequest on any
     * thread.
     */
    private volatile IRevenueDataSender dataSender;

    public RevenueServiceImpl(int appId, IRevenueDataSender dataSender, IRevenueService.IRevenueServiceListener listener, boolean showLog) {
        this.appId = appId;
        this.dataSender = dataSender;
        this.listener = listener;
    }

    public void setDataSender(IRevenueDataSender dataSender) {
        this.dataSender = dataSender;
    }

    public IRequest obtainRequest(int cmd, RequestParams params) {
        // Writes cmd into the caller's params object, so params reused for another command are
        // overwritten.
        params.setCmd(cmd);
        return new Request(cmd, RevenueSeqUtil.nextSeq(), params);
    }

    /**
     * Only accepts requests made by obtainRequest; any other IRequest fails the cast with
     * ClassCastException.
     */
    public void sendRequest(IRequest iRequest) {
        Request request = (Request) iRequest;
        // The params become a JSON object, and cmd and seq are then set on it, replacing any
        // members of those names; cmd 1005 with seq s gives the params' members plus "cmd":1005
        // and "seq":"s".
        JsonObject body = GSON.toJsonTree(request.params).getAsJsonObject();
        body.addProperty("cmd", request.cmd);
        body.addProperty("seq", request.seq);
        byte[] data = new RevenueRequest(request.cmd, appId, 0, request.params.getToken(), request.params.getTraceid(),
                body.toString()).marshall();
        // Recorded before sending, so a reply that arrives while sendData is still running finds
        // its request.
        pending.put(request.seq, request);
        RevenueLog.info(TAG, "sendRequest cmd = %d, seq = %s", request.cmd, request.seq);
        dataSender.sendData(appId, request.seq, null, data);
    }

    public void onResponseData(int appId, RevenueResponse response) {
        JSONObject message;
        try {
            // A reply whose message is not JSON is logged and dropped, and its request stays
            // pending.
            message = new JSONObject(response.jsonMsg);
        } catch (JSONException e) {
            RevenueLog.error(TAG, "onResponseData: not JSON, cmd = %d", response.cmd);
            return;
        }
        // A missing seq reads as the empty string, which no request has, so such replies and
        // replies already answered are ignored.
        IRequest request = pending.remove(message.optString("seq"));
        if (request == null) {
            return;
        }
        // A missing result reads as -1, so only an explicit 1 counts as success; the data is
        // decoded from the whole message anyway, so a failed reply still carries its fields.
        int result = message.optInt("result", -1);
        listener.onRevenueResponse(request.getReqCommand(), new Response(request, result, message.optString("message"),
                result == 1, decode(request.getReqCommand(), response.jsonMsg)));
    }

    public void onUnicastData(int appId, UnicastData data) {
        // Only uris that are in DATA and above 40000000 are taken, so a pushed uri such as 1022 is
        // ignored; the three pushed uris fit in an int for the listener. A push has no request and
        // always gets code 1 and success.
        if (DATA.containsKey(data.getUri()) && data.getUri() > 40000000L) {
            listener.onRevenueResponse((int) data.getUri(), new Response(null, 1, "", true, decode(data.getUri(), data.getPayload())));
        }
    }

    public void onRequestError(int appId, String seq, int cmd, int code, String msg, ProtocolType protocolType) {
        IRequest request = pending.remove(seq);
        if (request != null) {
            // An order always gets its result object, so that its failure reaches the caller.
            listener.onRevenueResponse(request.getReqCommand(), new Response(request, code, msg, false,
                    request.getReqCommand() == 1022 ? new PayOrderResult() : null));
        }
    }

    /**
     * Returns null for commands with no decoder or when Gson cannot parse the text; Gson skips
     * members that have no matching field.
     */
    private static Object decode(long cmd, String json) {
        try {
            if (cmd == 1021 || cmd == 1060) {
                ProductListResponse products = new ProductListResponse(json);
                return new ProductListResult(products.currencyType, products.productInfoList);
            }
            Class<?> type = DATA.get(cmd);
            return type == null ? null : GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            RevenueLog.error(TAG, "decode cmd = %d fail: %s", cmd, e.getMessage());
            return null;
        }
    }

    /**
     * Keeps the cmd, seq and params that sendRequest needs; extParam lets the caller attach its
     * own object, which it gets back through the response's request.
     */
    private static final class Request implements IRequest {
        final int cmd;
        final String seq;
        final RequestParams params;
        Object extParam;

        Request(int cmd, String seq, RequestParams params) {
            this.cmd = cmd;
            this.seq = seq;
            this.params = params;
        }

        @Override
        public void setExtParam(Object extParam) {
            this.extParam = extParam;
        }

        @Override
        public Object getExtParam() {
            return extParam;
        }

        @Override
        public int getReqCommand() {
            return cmd;
        }

        @Override
        public String getReqSeq() {
            return seq;
        }
    }

    /**
     * Immutable result given to the listener; success is set by the caller and not derived from
     * code, so an error response carries the transport's code with success false.
     */
    private static final class Response implements IResponse {
        final IRequest request;
        final int code;
        final String message;
        final boolean success;
        final Object data;

        Response(IRequest request, int code, String message, boolean success, Object data) {
            this.request = request;
            this.code = code;
            this.message = message;
            this.success = success;
            this.data = data;
        }

        @Override
        public IRequest getRequest() {
            return request;
        }

        @Override
        public int getResponseCode() {
            return code;
        }

        @Override
        public String getMessage() {
            return message;
        }

        @Override
        public boolean isSuccess() {
            return success;
        }

        @Override
        public Object getResponseData() {
            return data;
        }
    }
}
