/*
 * Adds one activity id, sent in the message and 0 until setActivityId is called.
 */
package com.yy.mobile.framework.revenuesdk.payapi.request;

/** Asks whether the user has charged in a charge activity (1026). */
public class GetHasChargeInActivityReqParams extends RequestParams {
    private int activityId;

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }
}
