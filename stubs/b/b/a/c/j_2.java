// Stand-in for Google Play Billing's PurchaseHistoryRecord, under the obfuscated name the app's pay
// method uses: the purchase JSON (a), its signature (c) and its product (d).
package b.b.a.c;

public class j_2 {
    private final i_2 purchase;

    j_2(i_2 purchase) {
        this.purchase = purchase;
    }

    public String a() {
        return purchase.b();
    }

    public String c() {
        return purchase.d();
    }

    public String d() {
        return purchase.sku();
    }
}
