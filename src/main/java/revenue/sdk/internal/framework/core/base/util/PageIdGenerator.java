/*
 * Makes a random UUID text, with hyphens, each time it is called; nothing is cached.
 */
package revenue.sdk.internal.framework.core.base.util;

import java.util.UUID;

/** A new id each time the pay entrance page is shown. */
public final class PageIdGenerator {
    private PageIdGenerator() {
    }

    public static String generate() {
        return UUID.randomUUID().toString();
    }
}
