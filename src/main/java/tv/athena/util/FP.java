/*
 * Offers null-tolerant string checks as static helpers. Both a and isEmpty forward to empty, and b
 * defers to TextUtils.equals.
 */
package tv.athena.util;

import android.text.TextUtils;

/**
 * Empty and equality tests that take null.
 */
public final class FP {
    private FP() {
    }

    public static boolean empty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEmpty(CharSequence s) {
        return empty(s);
    }

    public static boolean a(CharSequence s) {
        return empty(s);
    }

    public static boolean b(String a, String b) {
        return TextUtils.equals(a, b);
    }
}
