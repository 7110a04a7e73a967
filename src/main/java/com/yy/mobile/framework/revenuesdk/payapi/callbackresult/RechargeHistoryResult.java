/*
 * Paging fields page, pageSize and total beside a list of Recharge entries, each with order,
 * product, both amounts, status and createTime.
 */
package com.yy.mobile.framework.revenuesdk.payapi.callbackresult;

import java.util.List;

/** One page of the user's charges. */
public class RechargeHistoryResult {
    public int page;
    public int pageSize;
    public int total;
    public List<Recharge> rechargeList;

    public static class Recharge {
        public String orderId;
        public String productId;
        public double srcAmount;
        public long destAmount;
        public int status;
        public long createTime;
    }
}
