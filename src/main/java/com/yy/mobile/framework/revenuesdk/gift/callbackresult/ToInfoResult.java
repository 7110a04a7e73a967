/*
 * Bundles the four parts of the user's account reply; the fields stay public and mutable.
 */
package com.yy.mobile.framework.revenuesdk.gift.callbackresult;

import com.yy.mobile.framework.revenuesdk.gift.bean.AccountCurrencyInfo;
import com.yy.mobile.framework.revenuesdk.gift.bean.AccountPeriodInfo;
import com.yy.mobile.framework.revenuesdk.gift.bean.UserProps;

import java.util.List;

/** The user's accounts, props and period amounts, and the least amount a gift may cost. */
public class ToInfoResult {
    public List<AccountCurrencyInfo> accountList;
    public List<UserProps> userPropsList;
    public List<AccountPeriodInfo> accountPeriodList;
    public long minAmountLimit;

    /**
     * Stores the three lists by reference, so later changes to them show through this object; null
     * lists are kept as null.
     */
    public ToInfoResult(List<AccountCurrencyInfo> accountList, List<UserProps> userPropsList,
                        List<AccountPeriodInfo> accountPeriodList, long minAmountLimit) {
        this.accountList = accountList;
        this.userPropsList = userPropsList;
        this.accountPeriodList = accountPeriodList;
        this.minAmountLimit = minAmountLimit;
    }
}
