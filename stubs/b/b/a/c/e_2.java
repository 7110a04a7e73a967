// Stand-in for Google Play Billing's BillingFlowParams, under the obfuscated name the app's pay
// method uses: the product to buy, the account id and a subscription's replacement, built by a_2.
package b.b.a.c;

public class e_2 {
    k_2 skuDetails;
    String accountId = "";

    public static a_2 e() {
        return new a_2();
    }

    public static class a_2 {
        private final e_2 params = new e_2();

        public a_2 e(k_2 skuDetails) {
            params.skuDetails = skuDetails;
            return this;
        }

        public a_2 b(String accountId) {
            params.accountId = accountId;
            return this;
        }

        /**
         * Drops the replaced product and its token, and d drops the proration mode; Play Billing
         * keeps them.
         */
        public a_2 c(String oldSku, String purchaseToken) {
            return this;
        }

        public a_2 d(int prorationMode) {
            return this;
        }

        public e_2 a() {
            return params;
        }
    }
}
