/*
 * Exposes the app-facing pay service through a single getter.
 */
package tv.athena.revenue.api;

import tv.athena.revenue.api.pay.IMiddlePayService;

/** The app-facing layer over the revenue SDK of the configured app id. */
public interface IMiddleRevenue {
    IMiddlePayService getMiddlePayService();
}
