// Stand-in for Google Play Billing's SkuDetails, under the obfuscated name the app's pay method
// uses. The price is read from the digits of the product id, as cents: "coins_199" costs $1.99.
package b.b.a.c;

import java.util.Locale;

public class k_2 {
    private final String sku;
    private final String type;
    private final long cents;

    k_2(String sku, String type) {
        this.sku = sku;
        this.type = type;
        // The price comes from the id's last nine digits, not from the store: "pack2_50" gives 250
        // cents, "$2.50" and 2500000 micros.
        String digits = sku.replaceAll("\\D", "");
        this.cents = digits.isEmpty() ? 0 : Long.parseLong(digits.substring(Math.max(0, digits.length() - 9)));
    }

    public String a() {
        return sku;
    }

    public String b() {
        return "";
    }

    public String c() {
        return "";
    }

    public long d() {
        return 0;
    }

    public int e() {
        return 0;
    }

    public String f() {
        return String.format(Locale.US, "$%d.%02d", cents / 100, cents % 100);
    }

    public long g() {
        return cents * 10000;
    }

    public String h() {
        return "USD";
    }

    public String i() {
        return sku;
    }

    public String j() {
        return "subs".equals(type) ? "P1M" : "";
    }

    public String k() {
        return sku;
    }

    public String l() {
        return type;
    }
}
