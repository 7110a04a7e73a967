/*
 * Turns text into a lowercase hex SHA-256 digest; sign and apply give the same result for the same
 * text.
 */
package revenue.sdk.internal.api.base.common.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Signs what the revenue SDK sends: the HTTP request body (sign) and the uid that is given to the
 * store as the account id (apply), each as the SHA-256 of the text in hex.
 */
public final class SignatureHelper {
    private SignatureHelper() {
    }

    /**
     * The 32-byte digest becomes 64 hex characters; %02x pads and treats each byte as unsigned, so
     * 0x0a gives "0a" and -1 gives "ff". A null text throws NullPointerException.
     */
    public static String sign(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String apply(String text) {
        return sign(text);
    }
}
