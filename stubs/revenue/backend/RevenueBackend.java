// Stand-in for the maker's revenue backend ("turnover"), which no registry serves. It answers each
// command of the revenue SDK from its request, keeping what a backend keeps (the orders it has made,
// the purchases reported, each user's last ticket), and answers the balance (1001), the recharge
// history (1054) and the account's flow (1046) from those records. It is reached over HTTP on
// loopback (POST /api/{appId}/{cmd}, form sign, data, ticket) and through the service gateway
// stand-in at the service "turnover", function "im". A request is JSON {cmd, appId, version, jsonMsg}; the answer is JSON {code: 200, appId,
// cmd: request cmd + 1000, jsonMsg}, whose jsonMsg echoes the seq and has result (1 is success),
// message and the command's data.
package revenue.backend;

import com.sun.net.httpserver.HttpServer;
import com.yy.platform.baseservice.StubServiceServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RevenueBackend {
    private static final Set<String> reported = new HashSet<>();
    private static final Set<String> challenged = new HashSet<>();
    /** The operation type of a charge in the account's flow. */
    private static final int CHARGE = 1;
    /** The orders made: {orderId, uid, productId, srcAmount, destAmount, status: 1 once its purchase is reported}. */
    private static final List<JSONObject> made = new ArrayList<>();
    /** The account's flow, one charge for each order whose purchase was reported: {id, uid, optType, currencyType, amount, createTime}. */
    private static final List<JSONObject> flow = new ArrayList<>();
    private static final Map<Long, String> tickets = new ConcurrentHashMap<>();
    private static int orders;
    private static String url;

    private RevenueBackend() {
    }

    /** Starts the backend once; gives its HTTP address. */
    public static synchronized String start() throws IOException {
        if (url == null) {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/api/", exchange -> {
                byte[] body;
                try {
                    Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                    JSONObject data = new JSONObject(form.get("data"));
                    tickets.put(data.getJSONObject("jsonMsg").optLong("uid"), form.getOrDefault("ticket", ""));
                    body = reply(data.getInt("cmd"), data.getInt("appId"), data.getJSONObject("jsonMsg"));
                    exchange.sendResponseHeaders(200, body.length);
                } catch (Exception e) {
                    body = ("{\"code\":400,\"message\":\"" + e.getMessage() + "\"}").getBytes(StandardCharsets.UTF_8);
                    exchange.sendResponseHeaders(400, body.length);
                }
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
            server.start();
            StubServiceServer.register("turnover", "im", (request, headers) -> handle(request));
            url = "http://127.0.0.1:" + server.getAddress().getPort();
        }
        return url;
    }

    /** The ticket of the user's last request over HTTP; the service channel carries none (its user is bound). */
    public static String ticket(long uid) {
        return tickets.get(uid);
    }

    /** A request as the service channel carries it: JSON {cmd, appId, version, jsonMsg (text)}. */
    public static byte[] handle(byte[] request) throws JSONException {
        JSONObject wrapper = new JSONObject(new String(request, StandardCharsets.UTF_8));
        return reply(wrapper.getInt("cmd"), wrapper.getInt("appId"), new JSONObject(wrapper.getString("jsonMsg")));
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    /** The coins a product of the catalogue gives: coins_99 gives 100, coins_198 200; any other product none. */
    private static long coins(String productId) {
        return productId.matches("coins_\\d+") ? Long.parseLong(productId.substring(6)) * 100 / 99 : 0;
    }

    private static byte[] reply(int cmd, int appId, JSONObject req) throws JSONException {
        JSONObject msg = answer(cmd, appId, req);
        return new JSONObject().put("code", 200).put("appId", appId).put("cmd", cmd + 1000).put("jsonMsg", msg.toString())
                .toString().getBytes(StandardCharsets.UTF_8);
    }

    static synchronized JSONObject answer(int cmd, int appId, JSONObject req) throws JSONException {
        long uid = req.optLong("uid");
        JSONObject msg = new JSONObject().put("cmd", cmd + 1000).put("seq", req.optString("seq")).put("result", 1)
                .put("message", "ok").put("uid", uid).put("appId", appId);
        switch (cmd) {
            case 1021:
            case 1060: {
                JSONArray products = new JSONArray();
                for (int i = 1; i <= 3; i++) {
                    products.put(new JSONObject().put("cid", req.optInt("usedChannel") * 100 + i).put("productId", "coins_" + 99 * i)
                            .put("name", 100 * i + " coins").put("level", i).put("srcAmount", 0.99 * i).put("srcCurrencySymbol", "$")
                            .put("destAmount", 100 * i).put("offersType", 0).put("offers_currency_same", false).put("hasAct", i == 3)
                            .put("chargeRate", 1.0).put("offersTips", i == 3 ? "+10%" : ""));
                }
                return msg.put("currencyType", req.optInt("currencyType")).put("productInfoList", products);
            }
            case 1022: {
                String productId = req.optString("productId");
                if (productId.isEmpty()) {
                    return msg.put("result", -1).put("message", "no product").put("orderId", "").put("payUrl", "").put("expand", "{}");
                }
                String orderId = "o" + uid + "_" + productId + "_" + ++orders;
                made.add(new JSONObject().put("orderId", orderId).put("uid", uid).put("productId", productId)
                        .put("srcAmount", req.optDouble("srcAmount", 0)).put("destAmount", coins(productId)).put("status", 0)
                        .put("createTime", System.currentTimeMillis()));
                msg.put("orderId", orderId).put("closeRiskEnhance", "false").put("expand", "{}")
                        .put("payUrl", new JSONObject().put("chOrderId", "ch_" + orderId).put("developerPayload", orderId).toString());
                if (productId.startsWith("risk") && challenged.add(uid + "/" + productId)) {
                    JSONObject challenge = new JSONObject().put("key", orderId).put("secKey", "k" + orders).put("showType", "h5")
                            .put("title", "Verify").put("timeout", 60).put("uid", String.valueOf(uid))
                            .put("url", url + "/risk/verify?key=" + orderId);
                    msg.put("expand", new JSONObject().put("riskData",
                            new JSONObject().put("challengeExtension", challenge.toString()).toString()).toString());
                }
                return msg;
            }
            case 1045: {
                String data = req.optString("data");
                String sign = req.optString("sign");
                msg.put("purchaseData", data).put("purchaseSign", sign);
                JSONObject purchase;
                try {
                    purchase = new JSONObject(data);
                } catch (JSONException e) {
                    return msg.put("result", -1).put("message", "purchase data is not JSON");
                }
                if (sign.isEmpty()) {
                    return msg.put("result", -1).put("message", "purchase is not signed");
                }
                if (!reported.add(purchase.optString("purchaseToken"))) {
                    return msg.put("result", -20).put("message", "already reported");
                }
                for (JSONObject order : made) {
                    if (order.getString("orderId").equals(req.optString("orderId")) && order.getInt("status") == 0) {
                        order.put("status", 1);
                        flow.add(new JSONObject().put("id", flow.size() + 1).put("uid", order.getLong("uid")).put("optType", CHARGE)
                                .put("currencyType", req.optInt("currencyType")).put("amount", order.getLong("destAmount"))
                                .put("createTime", System.currentTimeMillis()));
                    }
                }
                return msg;
            }
            case 1046: {
                JSONArray types = req.optJSONArray("includeOptTypes");
                boolean charges = false;
                for (int i = 0; types != null && i < types.length(); i++) {
                    charges |= types.getInt(i) == CHARGE;
                }
                JSONArray records = new JSONArray();
                long lastId = 0;
                for (JSONObject record : flow) {
                    if (charges && record.getLong("uid") == uid) {
                        records.put(record);
                        lastId = record.getLong("id");
                    }
                }
                return msg.put("lastId", lastId).put("recordList", records);
            }
            case 1054: {
                int page = Math.max(1, req.optInt("page", 1));
                int pageSize = Math.max(0, req.optInt("pagesize"));
                int status = req.optInt("status", -1);
                List<JSONObject> orders = new ArrayList<>();
                for (JSONObject order : made) {
                    if (order.getLong("uid") == uid && (status < 0 || order.getInt("status") == status)) {
                        orders.add(order);
                    }
                }
                JSONArray list = new JSONArray();
                for (int i = (page - 1) * pageSize; i < Math.min(orders.size(), page * pageSize); i++) {
                    list.put(orders.get(i));
                }
                return msg.put("page", page).put("pageSize", pageSize).put("total", orders.size()).put("rechargeList", list);
            }
            case 1047: {
                int page = Math.max(1, req.optInt("page", 1));
                int pageSize = Math.max(0, req.optInt("pageSize"));
                boolean includeExpire = req.optBoolean("includeExpire");
                JSONArray coupons = new JSONArray();
                for (int i = (page - 1) * pageSize; i < Math.min(6, page * pageSize); i++) {
                    boolean expired = i % 3 == 2;
                    if (!expired || includeExpire) {
                        coupons.put(new JSONObject().put("userCouponId", (int) (uid % 1000) * 10 + i).put("name", "coupon " + (i + 1))
                                .put("discountRate", 0.05 * (i % 3 + 1)).put("expireTime", 1700000000000L + i * 86400000L).put("expired", expired));
                    }
                }
                return msg.put("page", page).put("pageSize", pageSize).put("couponList", coupons);
            }
            case 1052: {
                int couponId = req.optInt("userCouponId");
                JSONArray cids = req.optJSONArray("chargeConfigIds");
                JSONArray discounts = new JSONArray();
                for (int i = 0; cids != null && i < cids.length(); i++) {
                    int cid = cids.getInt(i);
                    discounts.put(new JSONObject().put("cid", cid).put("discountAmount", Math.round((cid % 100) * (couponId % 3 + 1) * 10) / 100.0)
                            .put("extraAmount", cid % 100 * 10 + couponId % 10));
                }
                return msg.put("userCouponId", couponId).put("discountList", discounts);
            }
            case 1026: {
                int activityId = req.optInt("activityId");
                return msg.put("activityId", activityId).put("hasCharge", activityId > 0 && (uid + activityId) % 2 == 0);
            }
            case 1001: {
                long balance = 0;
                for (JSONObject record : flow) {
                    balance += record.getLong("uid") == uid ? record.getLong("amount") : 0;
                }
                return msg.put("accountList", new JSONArray().put(new JSONObject().put("currencyType", 1).put("amount", balance)
                                .put("freezed", 0).put("accountFrozen", 0).put("expireAmount", 0).put("expireDate", "")))
                        .put("userPropsList", new JSONArray()).put("accountPeriodList", new JSONArray()).put("minAmountLimit", 10);
            }
            default:
                return msg.put("result", -1).put("message", "unknown cmd " + cmd);
        }
    }
}
