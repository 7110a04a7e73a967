/*
 * Wraps the platform Base64 encoder. NO_WRAP keeps the output on one line with no newline, so
 * three bytes become four characters.
 */
package app.util.encode;

import android.util.Base64;

/**
 * The text form of a report's payload (the d of a request): Base64 of the message's bytes.
 */
public final class PayloadEncoder {
    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
