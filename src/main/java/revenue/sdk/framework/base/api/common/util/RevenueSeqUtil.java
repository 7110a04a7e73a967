/*
 * Gives each request a fresh random UUID text, 36 characters with hyphens, used as its seq.
 */
package revenue.sdk.framework.base.api.common.util;

import java.util.UUID;

/** A new seq for each revenue request, unique across the pay and gift services. */
public final class RevenueSeqUtil {
    private RevenueSeqUtil() {
    }

    public static String nextSeq() {
        return UUID.randomUUID().toString();
    }
}
