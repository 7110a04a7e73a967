// Stand-in for Google Play Billing's AcknowledgePurchaseParams, under the obfuscated name the app's
// pay method uses: the purchase token to acknowledge, built by a_2.
package b.b.a.c;

public class b_2 {
    String purchaseToken;

    public static a_2 b() {
        return new a_2();
    }

    public static class a_2 {
        private final b_2 params = new b_2();

        public a_2 b(String purchaseToken) {
            params.purchaseToken = purchaseToken;
            return this;
        }

        /**
         * Without a token this still returns params, whereas Play Billing's builder throws.
         */
        public b_2 a() {
            return params;
        }
    }
}
