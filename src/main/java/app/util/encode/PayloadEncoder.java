package app.util.encode;

import java.util.Base64;

/**
 * The text form of a report's payload (the d of a request): Base64 of the message's bytes.
 */
public final class PayloadEncoder {
    public static String encode(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }

    public static byte[] decode(String text) {
        return Base64.getDecoder().decode(text);
    }
}
