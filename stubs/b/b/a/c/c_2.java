// Stand-in for Google Play Billing's BillingClient, under the obfuscated names the app's pay method
// uses, with the store behind it. The store answers every purchase flow unpaid (the user cancels)
// unless a test's own call of setPays(true) has told it to pay; a paid purchase is owned until it
// is consumed. Product details are made from the product ids (see k_2).
package b.b.a.c;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class c_2 {
    private static final List<i_2> owned = new ArrayList<>();
    private static final List<j_2> history = new ArrayList<>();
    private static int purchases;
    private static boolean pays;

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private c_2(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** Whether the store pays the purchase flows from now on (a test's own call only). */
    public static synchronized void setPays(boolean pay) {
        pays = pay;
    }

    public static b_2 f(Context context) {
        return new b_2();
    }

    /** Stand-in for BillingClient.Builder. */
    public static class b_2 {
        private PurchasesUpdatedListener listener;

        public b_2 c(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public b_2 b() {
            return this;
        }

        public c_2 a() {
            return new c_2(listener);
        }
    }

    public boolean d() {
        return ready;
    }

    public void j(BillingClientStateListener stateListener) {
        ready = true;
        stateListener.onBillingSetupFinished(new f_2(0, ""));
    }

    public i_2.b_2 h(String type) {
        List<i_2> result = new ArrayList<>();
        synchronized (c_2.class) {
            for (i_2 purchase : owned) {
                if (type.equals(purchase.type())) {
                    result.add(purchase);
                }
            }
        }
        return new i_2.b_2(0, result);
    }

    /**
     * Ignores type and returns every recorded purchase, whereas Play Billing returns only the
     * history of the type asked for.
     */
    public void g(String type, PurchaseHistoryResponseListener historyListener) {
        List<j_2> result = new ArrayList<>();
        synchronized (c_2.class) {
            result.addAll(history);
        }
        historyListener.onPurchaseHistoryResponse(new f_2(0, ""), result);
    }

    public void b(g_2 params, ConsumeResponseListener consumeListener) {
        boolean found = false;
        synchronized (c_2.class) {
            for (i_2 purchase : owned) {
                if (purchase.c().equals(params.purchaseToken)) {
                    owned.remove(purchase);
                    found = true;
                    break;
                }
            }
        }
        consumeListener.onConsumeResponse(found ? new f_2(0, "") : new f_2(8, "Item not owned"), params.purchaseToken);
    }

    /**
     * Every feature is reported supported here; Play Billing can answer FEATURE_NOT_SUPPORTED.
     */
    public f_2 c(String feature) {
        return new f_2(0, "");
    }

    /**
     * Answers at once without checking readiness; Play Billing replies SERVICE_DISCONNECTED when
     * not connected.
     */
    public void i(l_2 params, SkuDetailsResponseListener skuListener) {
        List<k_2> details = new ArrayList<>();
        for (String sku : params.skus) {
            details.add(new k_2(sku, params.type));
        }
        skuListener.onSkuDetailsResponse(new f_2(0, ""), details);
    }

    /**
     * Always answers OK without marking the purchase acknowledged, unlike Play Billing, so its
     * acknowledged field stays false.
     */
    public void a(b.b.a.c.b_2 params, AcknowledgePurchaseResponseListener ackListener) {
        ackListener.onAcknowledgePurchaseResponse(new f_2(0, ""));
    }

    /** Opens the store's pay dialog; its answer comes later to the purchases listener. */
    public f_2 e(Activity activity, e_2 params) {
        if (!ready) {
            return new f_2(-1, "Service disconnected");
        }
        i_2 purchase = null;
        synchronized (c_2.class) {
            if (pays) {
                purchases++;
                try {
                    purchase = new i_2(new JSONObject().put("orderId", "GPA." + purchases)
                            .put("packageName", activity.getPackageName()).put("productId", params.skuDetails.i())
                            .put("type", params.skuDetails.l()).put("purchaseTime", System.currentTimeMillis())
                            .put("purchaseState", 0).put("purchaseToken", "tok-" + purchases)
                            .put("obfuscatedAccountId", params.accountId).put("autoRenewing", "subs".equals(params.skuDetails.l()))
                            .put("acknowledged", false).toString(), "sig-" + purchases);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                owned.add(purchase);
                history.add(new j_2(purchase));
            }
        }
        i_2 paid = purchase;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (paid == null) {
                listener.onPurchasesUpdated(new f_2(1, "User canceled"), null);
            } else {
                List<i_2> list = new ArrayList<>();
                list.add(paid);
                listener.onPurchasesUpdated(new f_2(0, ""), list);
            }
        });
        return new f_2(0, "");
    }
}
