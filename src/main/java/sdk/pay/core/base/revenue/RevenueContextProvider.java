/*
 * A static map from app id to RevenueOptions. RevenueManager writes to it, and getOptions and
 * getRevenueConfig both read the same entry.
 */
package sdk.pay.core.base.revenue;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The options of each app id's revenue SDK, as RevenueManager created it. */
public final class RevenueContextProvider {
    private static final Map<Integer, RevenueOptions> OPTIONS = new ConcurrentHashMap<>();

    private RevenueContextProvider() {
    }

    static void put(int appId, RevenueOptions options) {
        // ConcurrentHashMap refuses null, so null options throw here; a second put for an id
        // replaces the first.
        OPTIONS.put(appId, options);
    }

    public static RevenueOptions getOptions(int appId) {
        // Returns null for an app id that was never put.
        return OPTIONS.get(appId);
    }

    public static RevenueOptions getRevenueConfig(int appId) {
        return OPTIONS.get(appId);
    }
}
