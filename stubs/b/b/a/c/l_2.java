// Stand-in for Google Play Billing's SkuDetailsParams, under the obfuscated name the app's pay
// method uses: the product ids and their type, built by a_2.
package b.b.a.c;

import java.util.List;

public class l_2 {
    List<String> skus;
    String type;

    public static a_2 c() {
        return new a_2();
    }

    public static class a_2 {
        private final l_2 params = new l_2();

        public a_2 b(List<String> skus) {
            params.skus = skus;
            return this;
        }

        public a_2 c(String type) {
            params.type = type;
            return this;
        }

        public l_2 a() {
            return params;
        }
    }
}
