// Stand-in for Google Play Billing's Purchase, under the obfuscated name the app's pay method uses:
// the purchase JSON (b), its signature (d), its purchase token (c) and its order id (a).
package b.b.a.c;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class i_2 {
    private final String json;
    private final String signature;
    private final JSONObject parsed;

    public i_2(String json, String signature) throws JSONException {
        this.json = json;
        this.signature = signature;
        this.parsed = new JSONObject(json);
    }

    public String b() {
        return json;
    }

    public String d() {
        return signature;
    }

    public String c() {
        return parsed.optString("purchaseToken");
    }

    public String a() {
        return parsed.optString("orderId");
    }

    String sku() {
        return parsed.optString("productId");
    }

    String type() {
        return parsed.optString("type", "inapp");
    }

    /** Stand-in for Purchase.PurchasesResult: a response code (c) and the purchases (b). */
    public static class b_2 {
        private final int code;
        private final List<i_2> purchases;

        public b_2(int code, List<i_2> purchases) {
            this.code = code;
            this.purchases = purchases;
        }

        public int c() {
            return code;
        }

        public List<i_2> b() {
            return purchases;
        }
    }
}
