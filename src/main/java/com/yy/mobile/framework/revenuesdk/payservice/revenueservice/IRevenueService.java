/*
 * Only the listener is declared here. onRevenueResponse takes a command number and its response,
 * and the request stays reachable through IResponse.getRequest.
 */
package com.yy.mobile.framework.revenuesdk.payservice.revenueservice;

import com.yy.mobile.framework.revenuesdk.payservice.revenueservice.response.IResponse;

/** The pay service's link to the revenue backend. */
public interface IRevenueService {
    /** Gets each reply, by the command of its request, and each pushed message, by its uri. */
    interface IRevenueServiceListener {
        void onRevenueResponse(int cmd, IResponse response);
    }
}
