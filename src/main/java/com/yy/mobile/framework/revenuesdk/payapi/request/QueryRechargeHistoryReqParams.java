/*
 * Adds the page size, the page number and the status filter to the message. All three start at 0,
 * so the all-statuses value must be set through setStatus.
 */
package com.yy.mobile.framework.revenuesdk.payapi.request;

/** Asks for one page of the user's charges, of one status or of all (-1) (1054). */
public class QueryRechargeHistoryReqParams extends RequestParams {
    private int pagesize;
    private int page;
    private int status;

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
