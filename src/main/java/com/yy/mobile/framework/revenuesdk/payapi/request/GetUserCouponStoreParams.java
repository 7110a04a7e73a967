/*
 * Adds the paging (page, pageSize) and the filters (hasUsed, includeExpire) to the message. Each
 * starts at 0 or false until its setter runs.
 */
package com.yy.mobile.framework.revenuesdk.payapi.request;

/** Asks for one page of the user's coupons (1047). */
public class GetUserCouponStoreParams extends RequestParams {
    private boolean hasUsed;
    private int page;
    private int pageSize;
    private boolean includeExpire;

    public void setHasUsed(boolean hasUsed) {
        this.hasUsed = hasUsed;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setIncludeExpire(boolean includeExpire) {
        this.includeExpire = includeExpire;
    }
}
