/*
 * Makes random trace ids from the 32 hex digits of a UUID with its hyphens removed.
 */
package revenue.sdk.internal.framework.core.base.util;

import java.util.UUID;

/** A new id for each traced request. */
public final class TraceIdGenerator {
    private TraceIdGenerator() {
    }

    public static String generate() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
