// Stand-in for Google Play Billing's BillingResult, under the obfuscated name the app's pay method
// uses: a response code (b) and its debug message (a).
package b.b.a.c;

public class f_2 {
    private final int code;
    private final String message;

    public f_2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int b() {
        return code;
    }

    public String a() {
        return message;
    }
}
