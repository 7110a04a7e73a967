/*
 * Drives the flutter_revenue_aboard channel end to end against a RevenueBackend started for each
 * test, the risk SDK's H5Activity and a stub service server. setUp installs the Play services
 * package, gives the plugin a ticket supplier and listens on the plugin's event channel. The After
 * hook turns off the c_2 and H5Activity switches that some tests turn on. Most calls go through
 * await, which blocks on the reply, and wrapped, which parses the JSON string the plugin answers
 * with.
 */
package app.revenue.switchmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.android.billingclient.api.BillingClientStateListener;
import com.platform.riskcontrol.sdk.core.RiskImpl;
import com.platform.riskcontrol.sdk.core.ui.H5Activity;
import com.quabelix.AppTest;
import com.yy.mobile.framework.revenuesdk.baseapi.PurchaseStatus;
import com.yy.mobile.framework.revenuesdk.payapi.PurchaseStatusImpl;
import com.yy.mobile.framework.revenuesdk.payapi.bean.PurchaseStatusInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.revenue.sender.GiftEventDispatcher;
import com.yy.mobile.framework.revenuesdk.gift.IGiftService;
import com.yy.mobile.framework.revenuesdk.gift.bean.GiftBagAddMessage;
import com.yy.mobile.framework.revenuesdk.payapi.IAppPayServiceListener;
import com.yy.mobile.framework.revenuesdk.payapi.bean.AccountDelayMessage;
import com.yy.mobile.framework.revenuesdk.payapi.bean.ConsumeConfirmMessage;
import com.yy.mobile.framework.revenuesdk.payapi.bean.CurrencyChargeMessage;
import com.yy.platform.baseservice.StubServiceServer;
import sdk.pay.core.base.revenue.RevenueManager;

import b.b.a.c.c_2;
import b.b.a.c.e_2;
import b.b.a.c.f_2;
import b.b.a.c.l_2;
import io.flutter.embedding.engine.dart.DartExecutor;
import revenue.backend.RevenueBackend;

public class FlutterRevenuePluginTest extends AppTest {
    private static final String CHANNEL = "flutter_revenue_aboard";
    private static final String EVENTS = "FlutterRevenueAboardPlugin.event";
    /**
     * At 5000000001 the uid is above Integer.MAX_VALUE, so it is passed as a long; one test also
     * pays as 4242 to cover small ids.
     */
    private static final long UID = 5000000001L;
    /**
     * Base URL of the RevenueBackend that setUp starts; init passes it as httpUrl.
     */
    private String backend;

    @Before
    public void setUp() throws Exception {
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        // Without this package the plugin's Play services check fails;
        // listsProductsAndTheStoreDetails deletes it to get -101.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gms);
        ((FlutterRevenuePlugin) controller.get().getFlutterEngine().getPlugins().get(FlutterRevenuePlugin.class))
                .setRevenueToken(() -> "ticket-" + UID);
        // Listening before any call captures every event the plugin broadcasts, and event() scans
        // those.
        dart.listen(EVENTS, null);
        backend = RevenueBackend.start();
    }

    @After
    public void storeAnswersUnpaid() {
        c_2.setPays(false);
        H5Activity.setPasses(false);
    }

    /**
     * The tests pair requestType 1 with an httpUrl, and requestType 0 with serviceName and
     * funcName on the service channel. init always passes all of them.
     */
    private void init(int requestType, String httpUrl) throws Exception {
        assertEquals("success", await(call(CHANNEL, "initRevenue", map("appId", 1001, "uid", UID, "hdid", "hdid-1",
                "countryCode", "US", "usedChannel", 7, "subscribeChannel", 8, "currencyType", 1, "clientVersion", "1.0",
                "requestType", requestType, "serviceName", "turnover", "funcName", "im", "httpUrl", httpUrl))));
    }

    private static Object await(DartExecutor.Reply reply) throws InterruptedException {
        return answered(reply).value();
    }

    /** The reply {code, msg, data}, with data read as JSON when it is. */
    private static JSONObject wrapped(DartExecutor.Reply reply) throws Exception {
        // The reply arrives as a JSON string. A data field such as {"cid":701} held as text
        // becomes a nested object, while a list or plain string stays as text, so callers use
        // getJSONObject only on object data.
        JSONObject json = new JSONObject((String) await(reply));
        if (json.has("data") && json.get("data") instanceof String && ((String) json.get("data")).startsWith("{")) {
            json.put("data", new JSONObject(json.getString("data")));
        }
        return json;
    }

    private Map<?, ?> pay(String productId, int subscriptionType) throws Exception {
        // Pays as UID with a fixed token, cid 701, amount 0.99 and a wallet expand string; the
        // reply is a map, not wrapped JSON.
        return (Map<?, ?>) await(call(CHANNEL, "payWithProductInfo", map("uid", UID, "token", "t", "productId", productId,
                "cid", 701, "srcAmount", 0.99, "subscriptionType", subscriptionType, "expand", "{\"from\":\"wallet\"}")));
    }

    /** The last event of that name, and of that act when one is given. */
    private Map<?, ?> event(String name, String act) {
        Map<?, ?> found = null;
        for (DartExecutor.Message message : dart.received()) {
            // Non-event messages give null and are skipped. Each match overwrites found, so after
            // the scan it holds the newest match, or null when there is none.
            Map<?, ?> event = message.kind.equals("event") ? (Map<?, ?>) message.value : null;
            Map<?, ?> data = event == null ? null : (Map<?, ?>) event.get("broadcastData");
            if (data != null && name.equals(event.get("broadcastName")) && (act == null || act.equals(data.get("act")))) {
                found = data;
            }
        }
        return found;
    }

    /** A purchase the store holds for the user and the app has not consumed. */
    private void storeHoldsPurchase(String sku, String type) {
        c_2 store = c_2.f(controller.get()).c((result, purchases) -> { }).a();
        store.j(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
            }

            @Override
            public void onBillingSetupFinished(f_2 result) {
            }
        });
        // setPays is turned on only around the i call and off again before idle runs, so it does
        // not stay on for the rest of the test.
        c_2.setPays(true);
        store.i(l_2.c().b(Arrays.asList(sku)).c(type).a(), (result, details) -> store.e(controller.get(), e_2.e().e(details.get(0)).a()));
        c_2.setPays(false);
        idle();
    }

    /** Lets the main looper run until done holds, for at most about three seconds. */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // done is checked before each wait, so a condition that is already true costs nothing.
        // When time runs out the loop returns quietly and leaves the caller's next assertion to
        // fail.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    /** The risk SDK's verification page that the order opened gives its result. */
    private static void verify() throws Exception {
        Intent page = null;
        for (int i = 0; i < 300 && page == null; i++) {
            Thread.sleep(10);
            idle();
            page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(H5Activity.class.getName(), page.getComponent().getClassName());
        // Launching H5Activity with that intent and running setup is what gives the pending order
        // its answer: a pass or a refusal, depending on H5Activity.setPasses.
        Robolectric.buildActivity(H5Activity.class, page).setup();
    }

    @Test
    public void initReportsCachedFailedPurchasesAgainAndForwardsTheReporter() throws Exception {
        PurchaseStatusInfo failed = new PurchaseStatusInfo();
        failed.uid = UID;
        failed.status = PurchaseStatus.REPORT_FAIL.getCode();
        failed.productId = "coins_99";
        failed.orderId = "o-cached";
        // The nanoTime suffix makes the purchase token differ on every run.
        failed.purchaseData = "{\"productId\":\"coins_99\",\"purchaseToken\":\"tok-cached-" + System.nanoTime() + "\"}";
        failed.purchaseSign = "sig";
        // The purchase is saved to the local cache before init, so the retry must come from init
        // itself and not from any later call.
        PurchaseStatusImpl.savePurchaseStatus(RuntimeEnvironment.getApplication(), failed);
        init(1, backend);
        String act = "doReportAllFailedPurchaseByLocalCache_success";
        idleUntil(() -> event("reportHiido", act) != null);
        String result = (String) ((Map<?, ?>) event("reportHiido", act).get("properties")).get("result");
        // The result is the Pair's text, (first, second). The first list holds the cached coins_99
        // purchase for UID, and the ending }], []) shows the second list is empty, so the one
        // purchase was reported and none failed.
        assertTrue(result, result.startsWith("([PurchaseStatusInfo{uid=" + UID + ", status=10, productId=coins_99"));
        assertTrue(result, result.endsWith("}], [])"));
        // reportReturnCode events carry no act, so event is called with null to take the latest
        // one of that name.
        assertEquals("revenue/pay/purchaseSummary/100", event("reportReturnCode", null).get("uri"));
    }

    @Test
    public void switchRequestTypeRebuildsTheSender() throws Exception {
        // The test expects this httpUrl to fail, so the first query answers -500.
        init(1, "http://127.0.0.1:9");
        assertEquals(-500, wrapped(call(CHANNEL, "queryProductList", map("uid", UID))).getInt("code"));
        // Switching to the backend URL rebuilds the HTTP sender, and the same query now answers 0.
        assertEquals("success", call(CHANNEL, "switchRequestType", map("requestType", 1, "httpUrl", backend)).kind());
        assertEquals(0, wrapped(call(CHANNEL, "queryProductList", map("uid", UID))).getInt("code"));

        // Initializing the service channel answers 1 and lets requestType 0 reach the service by
        // serviceName and funcName.
        assertEquals(1, call("flutter_service", "initServiceWithParameters", map("appId", 1001, "version", "1.0")).value());
        // Passing through a failing HTTP URL first shows that the switch to 0 replaces that
        // sender. The product then comes from the service with cid 701, where the HTTP backend
        // gives 801.
        call(CHANNEL, "switchRequestType", map("requestType", 1, "httpUrl", "http://127.0.0.1:9"));
        call(CHANNEL, "switchRequestType", map("requestType", 0, "serviceName", "turnover", "funcName", "im"));
        assertEquals(701, wrapped(call(CHANNEL, "queryProductList", map("uid", UID))).getJSONObject("data")
                .getJSONArray("productInfoList").getJSONObject(0).getInt("cid"));
        // An unknown service name must give a nonzero code instead of reusing the working sender.
        call(CHANNEL, "switchRequestType", map("requestType", 0, "serviceName", "nobody", "funcName", "im"));
        assertTrue(wrapped(call(CHANNEL, "queryProductList", map("uid", UID))).getInt("code") != 0);
    }

    @Test
    public void listsProductsAndTheStoreDetails() throws Exception {
        init(1, backend);
        JSONObject products = wrapped(call(CHANNEL, "queryProductList", map("uid", UID, "subscribe", true))).getJSONObject("data");
        assertEquals(1, products.getInt("currencyType"));
        JSONObject first = products.getJSONArray("productInfoList").getJSONObject(0);
        assertEquals(801, first.getInt("cid"));
        assertEquals("coins_99", first.getString("productId"));

        // inApp false asks for subscription details; of the two skus, the second, gold_1500, comes
        // back as subs at $15.00.
        JSONArray details = new JSONArray((String) await(call(CHANNEL, "querySkuDetail", map("skuList", Arrays.asList("coins_99", "gold_1500"), "inApp", false))));
        assertEquals(2, details.length());
        assertEquals("$15.00", details.getJSONObject(1).getString("price"));
        assertEquals("subs", details.getJSONObject(1).getString("type"));

        // With the Play services package removed, the query fails with an error reply whose code
        // is the string -101, not an int.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage("com.google.android.gms");
        DartExecutor.Reply noPlayServices = call(CHANNEL, "querySkuDetail", map("skuList", Arrays.asList("coins_99")));
        assertEquals("error", noPlayServices.kind());
        assertEquals("-101", ((Map<?, ?>) noPlayServices.value()).get("code"));
    }

    @Test
    public void unpaidPurchaseAnswersTheCancel() throws Exception {
        init(1, backend);
        Map<?, ?> reply = pay("coins_99", 0);
        // Code 1 with status 1 and PAY_CANCEL is the unpaid path, taken while setPays is left off.
        assertEquals(1, reply.get("code"));
        assertEquals("pay fail! failReason:User pressed back or canceled a dialog", reply.get("msg"));
        assertEquals(1, reply.get("status"));
        JSONObject bean = new JSONObject((String) reply.get("data"));
        assertEquals("PAY_CANCEL", bean.getString("purchaseStatus"));
        // orderId starts with o, the uid, an underscore and the product id, then an underscore:
        // o5000000001_coins_99_ here and o4242_coins_99_ for the small uid below.
        assertTrue(bean.getString("orderId").startsWith("o" + UID + "_coins_99_"));

        Map<?, ?> smallUid = (Map<?, ?>) await(call(CHANNEL, "payWithProductInfo", map("uid", 4242, "productId", "coins_99")));
        assertTrue(new JSONObject((String) smallUid.get("data")).getString("orderId").startsWith("o4242_coins_99_"));

        // An empty productId fails with code -1 and status 0, and the message text matches exactly
        // as the plugin spells it.
        reply = pay("", 0);
        assertEquals(-1, reply.get("code"));
        assertEquals("order fial, fialReason:no product", reply.get("msg"));
        assertEquals(0, reply.get("status"));
    }

    @Test
    public void paidPurchaseIsReportedAndConsumed() throws Exception {
        init(1, backend);
        c_2.setPays(true);
        Map<?, ?> reply = pay("coins_198", 0);
        assertEquals(0, reply.get("code"));
        assertEquals("Report Purchase Success!", reply.get("msg"));
        JSONObject bean = new JSONObject((String) reply.get("data"));
        assertEquals("REPORT_SUCCESS", bean.getString("purchaseStatus"));
        assertEquals("coins_198", new JSONObject(bean.getString("purchaseData")).getString("productId"));
        assertEquals("ch_" + bean.getString("orderId"), bean.getString("chOrderId"));
        JSONObject pending = wrapped(call(CHANNEL, "hasHangPayJob", map("payType", "googlePay")));
        // 301 is the answer when no pending purchase is left, so the paid purchase was consumed
        // after it was reported.
        assertEquals(301, pending.getInt("code"));

        // Removing the reporter must not stop payment: the next purchase still answers 0 and
        // leaves nothing pending.
        RevenueManager.getRevenue(1001).getAppPayService().registerPayReporter(null);
        assertEquals(0, pay("coins_495", 0).get("code"));
        assertEquals(301, wrapped(call(CHANNEL, "hasHangPayJob", map("payType", "googlePay"))).getInt("code"));
    }

    @Test
    public void orderCarriesAWholeAmountAndTheRefreshedTicket() throws Exception {
        init(1, backend);
        long uid = 5000000088L;
        // The stale token is expected to be replaced by the supplier's ticket before the order
        // reaches the backend, which records the ticket per uid.
        await(call(CHANNEL, "payWithProductInfo", map("uid", uid, "token", "stale", "productId", "coins_99", "srcAmount", 1)));
        assertEquals("ticket-" + UID, RevenueBackend.ticket(uid));
        JSONObject orders = wrapped(call(CHANNEL, "queryRechargeHistoryList", map("uid", uid, "page", 1, "pageSize", 5))).getJSONObject("data");
        // srcAmount 1 is sent as an int and comes back as 1.0.
        assertEquals(1.0, orders.getJSONArray("rechargeList").getJSONObject(0).getDouble("srcAmount"), 1e-9);
    }

    @Test
    public void riskChallengedOrderIsSentAgainOnlyOnAPass() throws Exception {
        init(1, backend);
        // This order opens a challenge page, and its reply arrives only after verify runs that
        // page, so await comes after verify.
        DartExecutor.Reply refused = call(CHANNEL, "payWithProductInfo", map("uid", UID, "productId", "risk_99"));
        verify();
        // With setPasses off, the challenge refuses and the order answers -711 without being sent
        // again.
        assertEquals(-711, ((Map<?, ?>) await(refused)).get("code"));

        H5Activity.setPasses(true);
        DartExecutor.Reply passed = call(CHANNEL, "payWithProductInfo", map("uid", UID, "productId", "risk_199"));
        verify();
        Map<?, ?> reply = (Map<?, ?>) await(passed);
        assertEquals(1, reply.get("code"));
        // A passed challenge sends the order again, and it then ends at the store as an ordinary
        // cancel.
        assertEquals("PAY_CANCEL", new JSONObject((String) reply.get("data")).getString("purchaseStatus"));
    }

    @Test
    public void aChallengeThatOpensNoPageIsAnsweredAndTheNextOneIsShown() throws Exception {
        init(1, backend);
        List<Integer> codes = new ArrayList<>();
        // This challenge, with key nopage, opens no page, so its callback gets -3. The pay's
        // challenge after it must still open H5Activity.
        RiskImpl.getInstance().showVerifyViewWithInfoString("{\"key\":\"nopage\",\"secKey\":\"1\",\"showType\":\"h5\"}",
                (result, code) -> codes.add(code));
        DartExecutor.Reply refused = call(CHANNEL, "payWithProductInfo", map("uid", UID, "productId", "risk_49"));
        verify();
        assertEquals(-711, ((Map<?, ?>) await(refused)).get("code"));
        assertEquals(Arrays.asList(-3), codes);
    }

    @Test
    public void pendingPurchasesAreFoundConsumedAndCleared() throws Exception {
        init(1, backend);
        storeHoldsPurchase("coins_297", "inapp");
        // The answer is 0, with the held purchase's data as a JSON string inside data, which is
        // parsed here to read coins_297.
        JSONObject pending = wrapped(call(CHANNEL, "hasHangPayJob", map("payType", "googlePay")));
        assertEquals(0, pending.getInt("code"));
        assertEquals("coins_297", new JSONObject(pending.getJSONObject("data").getString("data")).getString("productId"));
        // The second pay type answers -101, while card gets no reply at all, so isDone stays
        // false.
        assertEquals(-101, wrapped(call(CHANNEL, "hasHangPayJob", map("payType", "wechat"))).getInt("code"));
        assertFalse(call(CHANNEL, "hasHangPayJob", map("payType", "card")).isDone());

        // consumeProduct takes no arguments and answers null; afterwards nothing is pending.
        assertEquals(null, await(call(CHANNEL, "consumeProduct", null)));
        assertEquals(301, wrapped(call(CHANNEL, "hasHangPayJob", map("payType", "googlePay"))).getInt("code"));
        // clearHangJob answers -1 when nothing is held and 0 once a purchase is there, and that
        // purchase is then gone.
        assertEquals(-1, wrapped(call(CHANNEL, "clearHangJob", null)).getInt("code"));
        storeHoldsPurchase("coins_99", "inapp");
        assertEquals(0, wrapped(call(CHANNEL, "clearHangJob", null)).getInt("code"));
        assertEquals(301, wrapped(call(CHANNEL, "hasHangPayJob", map("payType", "googlePay"))).getInt("code"));

        // isRenewing answers 301 until a subs purchase is held, and then 0 with data true.
        assertEquals(301, wrapped(call(CHANNEL, "isRenewing", null)).getInt("code"));
        storeHoldsPurchase("vip_499", "subs");
        JSONObject renewing = wrapped(call(CHANNEL, "isRenewing", null));
        assertEquals(0, renewing.getInt("code"));
        assertTrue(renewing.getBoolean("data"));
    }

    @Test
    public void couponsAndActivityState() throws Exception {
        init(1, backend);
        JSONObject coupons = new JSONObject((String) await(call(CHANNEL, "requestCouponList", map("pageIndex", 1, "pageSize", 6, "includeExpire", true))));
        // A pageSize of 6 with expired coupons included yields exactly six.
        assertEquals(6, coupons.getJSONArray("couponList").length());

        JSONObject discount = new JSONObject((String) await(call(CHANNEL, "queryCouponDetail", map("couponId", 11, "cidList", Arrays.asList(701, 702)))));
        assertEquals(11, discount.getInt("userCouponId"));
        assertEquals(0.6, discount.getJSONArray("discountList").getJSONObject(1).getDouble("discountAmount"), 1e-9);

        assertTrue(new JSONObject((String) await(call(CHANNEL, "queryActivityState", map("activityId", 3)))).getBoolean("hasCharge"));
    }

    @Test
    public void historiesAndBalanceFollowTheUsersPaidOrders() throws Exception {
        init(1, backend);
        long uid = 5000000077L;
        assertEquals(0, balance(uid));
        c_2.setPays(true);
        await(call(CHANNEL, "payWithProductInfo", map("uid", uid, "productId", "coins_198", "srcAmount", 1.98)));
        c_2.setPays(false);
        // The first order, coins_198 at 1.98, is paid, and the second, coins_99 at 0.99, is not.
        // Only the first counts, so the status 1 history finds one order and the balance rises
        // from 0 to 200.
        await(call(CHANNEL, "payWithProductInfo", map("uid", uid, "productId", "coins_99", "srcAmount", 0.99)));

        JSONObject paid = wrapped(call(CHANNEL, "queryRechargeHistoryList", map("uid", uid, "page", 1, "pageSize", 5, "status", 1)))
                .getJSONObject("data");
        assertEquals(1, paid.getInt("total"));
        assertEquals("coins_198", paid.getJSONArray("rechargeList").getJSONObject(0).getString("productId"));
        JSONObject flow = wrapped(call(CHANNEL, "queryTurnoverHistory", map("uid", uid, "includeOptTypes", Arrays.asList(1))))
                .getJSONObject("data");
        assertEquals(200, flow.getJSONArray("recordList").getJSONObject(0).getLong("amount"));
        assertEquals(200, balance(uid));
    }

    /**
     * Reads the amount of the first account in getAccountInfo's accountList.
     */
    private long balance(long uid) throws Exception {
        return wrapped(call(CHANNEL, "getAccountInfo", map("uid", uid))).getJSONObject("data").getJSONArray("accountList")
                .getJSONObject(0).getLong("amount");
    }

    @Test
    public void callsBeforeInitAnswerThatThereIsNoService() throws Exception {
        // Before initRevenue both services are null, so calls answer -1 with a message naming
        // which one is missing.
        JSONObject products = wrapped(call(CHANNEL, "queryProductList", map("uid", UID)));
        assertEquals(-1, products.getInt("code"));
        assertEquals("mPayService is null", products.getString("msg"));
        assertEquals("mGiftService is null", wrapped(call(CHANNEL, "getAccountInfo", map("uid", UID))).getString("msg"));
    }

    @Test
    public void serverPushesReachTheRevenueSdk() throws Exception {
        // The service channel and an anonymous login come first, so unicasts for UID can reach the
        // revenue SDK.
        assertEquals(1, call("flutter_service", "initServiceWithParameters", map("appId", 1001, "version", "1.0")).value());
        init(0, "");
        answered(call("flutter_udb", "anonymousLogin", map("uid", UID, "token", "t")));
        List<CurrencyChargeMessage> charged = new ArrayList<>();
        RevenueManager.getRevenue(1001).getAppPayService().addPayListener(new IAppPayServiceListener() {
            @Override
            public void onConsumeConfirmMessage(ConsumeConfirmMessage message) {
            }

            @Override
            public void onAccountDelayMessage(AccountDelayMessage message) {
            }

            @Override
            public void onCurrencyChargeMessage(CurrencyChargeMessage message) {
                charged.add(message);
            }
        });
        // A unicast with this uri and an amount of 100 is expected to reach the pay listener's
        // onCurrencyChargeMessage.
        StubServiceServer.pushUnicast(UID, "turnover", "im", ("{\"appId\":1001,\"uri\":40423898,\"jsonMsg\":{\"uid\":" + UID
                + ",\"orderId\":\"o1\",\"currencyType\":1,\"amount\":100}}").getBytes(StandardCharsets.UTF_8));
        idleUntil(() -> !charged.isEmpty());
        assertEquals(100, charged.get(0).amount);

        IGiftService gifts = RevenueManager.getRevenue(1001).getGiftService();
        List<String> delivered = new ArrayList<>();
        // Two gift callbacks are added in order, and the first one removes itself while it is
        // being called.
        for (String name : Arrays.asList("leaves", "stays")) {
            gifts.addGiftEventCallback(new GiftEventDispatcher() {
                @Override
                public void onGiftBagAddUnicast(int appId, int seq, GiftBagAddMessage message) {
                    delivered.add(name);
                    if (name.equals("leaves")) {
                        gifts.removeGiftEventCallback(this);
                    }
                }
            });
        }
        // Both callbacks must still receive this push, in order: removing one during delivery must
        // not skip the next.
        StubServiceServer.pushUnicast(UID, "turnover", "im", "{\"appId\":1001,\"uri\":4042324323,\"jsonMsg\":{}}".getBytes(StandardCharsets.UTF_8));
        idleUntil(() -> delivered.size() >= 2);
        assertEquals(Arrays.asList("leaves", "stays"), delivered);
    }
}
