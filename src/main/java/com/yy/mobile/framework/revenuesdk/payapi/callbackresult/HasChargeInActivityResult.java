/*
 * Plain data: the activity id asked about and its hasCharge flag.
 */
package com.yy.mobile.framework.revenuesdk.payapi.callbackresult;

/** Whether the user has charged in a charge activity. */
public class HasChargeInActivityResult {
    public int activityId;
    public boolean hasCharge;
}
