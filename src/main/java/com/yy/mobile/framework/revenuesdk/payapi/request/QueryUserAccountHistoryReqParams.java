/*
 * Adds the operation-type filter to the message. The caller's list is kept, not copied, and is
 * null until set.
 */
package com.yy.mobile.framework.revenuesdk.payapi.request;

import java.util.List;

/** Asks for the flow of the user's account, of the given operation types (1046). */
public class QueryUserAccountHistoryReqParams extends RequestParams {
    private List<Integer> includeOptTypes;

    public void setIncludeOptTypes(List<Integer> includeOptTypes) {
        this.includeOptTypes = includeOptTypes;
    }
}
