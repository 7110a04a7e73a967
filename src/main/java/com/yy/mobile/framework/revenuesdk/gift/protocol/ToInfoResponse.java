/*
 * Holds the parsed reply to an account-information query: status fields plus lists of currency
 * accounts, user props grouped by app, and period accounts. The constructor passes the raw JSON
 * text straight to parserResponse, which fills the public fields. The getters only return those
 * fields, so an instance reflects the parse done at construction unless parserResponse is called
 * again. Missing keys fall back to 0 or an empty string, and a parse failure is logged rather than
 * thrown.
 */
package com.yy.mobile.framework.revenuesdk.gift.protocol;

import revenue.sdk.internal.framework.core.base.log.RevenueLog;

import com.yy.mobile.framework.revenuesdk.baseapi.protocolbase.IBaseJsonResponse;
import com.yy.mobile.framework.revenuesdk.gift.bean.AccountCurrencyInfo;
import com.yy.mobile.framework.revenuesdk.gift.bean.AccountPeriodInfo;
import com.yy.mobile.framework.revenuesdk.gift.bean.UserProps;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ToInfoResponse implements IBaseJsonResponse {

    public String seq;

    public long uid;

    public int result;

    public String message;

    public List<AccountCurrencyInfo> accountList;

    /**
     * @see com.yy.mobile.framework.revenuesdk.gift.bean.UserProps
     */
    public List<UserProps> userPropsList;

    public List<AccountPeriodInfo> accountPeriodList;

    /**
     * 使用礼物的最小金额
     */
    public long minAmountLimit;

    /**
     * A malformed string still yields an object; if the text is not valid JSON at all, every field
     * keeps its Java default, so the strings and all three lists stay null rather than empty.
     */
    public ToInfoResponse(String response) {
        parserResponse(response);
    }

    public List<AccountCurrencyInfo> getAccountList() {
        return accountList;
    }

    public List<AccountPeriodInfo> getAccountPeriodList() {
        return accountPeriodList;
    }

    public String getMessage() {
        return message;
    }

    public long getMinAmountLimit() {
        return minAmountLimit;
    }

    public int getResult() {
        return result;
    }

    public String getSeq() {
        return seq;
    }

    public long getUid() {
        return uid;
    }

    public List<UserProps> getUserPropsList() {
        return userPropsList;
    }

    /**
     * Top-level fields are read first, then each list is rebuilt in turn. An exception partway
     * through keeps whatever was already assigned, and each later list stays null or keeps its
     * previous contents, because a list is replaced only when its own section is reached.
     */
    @Override
    public void parserResponse(String response) {
        try {
            JSONObject jsonData = new JSONObject(response);

            this.seq = jsonData.optString("seq", "");
            this.uid = jsonData.optLong("uid", 0);
            this.result = jsonData.optInt("result", 0);
            this.message = jsonData.optString("message", "");
            this.minAmountLimit = jsonData.optLong("minAmountLimit", 0);

            // A fresh list is created before filling, so a repeated call replaces the previous
            // accounts instead of appending. An absent or empty "accountList" array leaves the
            // list empty but non-null.
            this.accountList = new ArrayList<AccountCurrencyInfo>();
            JSONArray accountListData = jsonData.optJSONArray("accountList");
            if (accountListData != null && accountListData.length() > 0) {
                for (int i = 0; i < accountListData.length(); i++) {
                    // Entries that are not JSON objects give null here and are skipped, so the
                    // list can be shorter than the array.
                    JSONObject jsonInfo = accountListData.optJSONObject(i);
                    if (jsonInfo != null) {
                        AccountCurrencyInfo accountCurrencyInfo = new AccountCurrencyInfo();

                        accountCurrencyInfo.currencyType = jsonInfo.optInt("currencyType", 0);
                        accountCurrencyInfo.amount = jsonInfo.optLong("amount", 0);
                        accountCurrencyInfo.freezed = jsonInfo.optLong("freezed", 0);
                        accountCurrencyInfo.accountFrozen = jsonInfo.optInt("accountFrozen", 0);
                        accountCurrencyInfo.expireAmount = jsonInfo.optInt("expireAmount", 0);
                        accountCurrencyInfo.expireDate = jsonInfo.optString("expireDate", "");

                        this.accountList.add(accountCurrencyInfo);
                    }
                }
            }

            // Each outer entry is one app's props: its appId plus a nested array that is also read
            // under the key "userPropsList", so the same key name appears at two levels.
            this.userPropsList = new ArrayList<UserProps>();
            JSONArray userPropsListData = jsonData.optJSONArray("userPropsList");
            if (userPropsListData != null && userPropsListData.length() > 0) {
                for (int i = 0; i < userPropsListData.length(); i++) {
                    JSONObject iteData = userPropsListData.optJSONObject(i);
                    if (iteData != null) {
                        UserProps userProps = new UserProps();

                        userProps.appId = iteData.optInt("appId", 0);
                        // The item list is attached even when the nested array is absent, so
                        // propsItemList is empty but non-null in that case.
                        List<UserProps.PropsItem> propsItems = new ArrayList<UserProps.PropsItem>();
                        JSONArray propsItemsData = iteData.optJSONArray("userPropsList");
                        if (propsItemsData != null && propsItemsData.length() > 0) {
                            for (int j = 0; j < propsItemsData.length(); j++) {
                                JSONObject itemPropsData = propsItemsData.optJSONObject(j);
                                if (itemPropsData != null) {
                                    UserProps.PropsItem propsItem = new UserProps.PropsItem();

                                    propsItem.propsId = itemPropsData.optInt("propsId", 0);
                                    propsItem.count = itemPropsData.optInt("count", 0);
                                    propsItem.expireCount = itemPropsData.optInt("expireCount", 0);
                                    // With no explicit fallback, org.json's optString returns an
                                    // empty string for a missing key, matching the other string
                                    // fields.
                                    propsItem.expireDate = itemPropsData.optString("expireDate");

                                    propsItems.add(propsItem);
                                }
                            }
                        }
                        userProps.propsItemList = propsItems;

                        this.userPropsList.add(userProps);
                    }
                }
            }

            // Period accounts are built through the AccountPeriodInfo constructor, so the argument
            // order matters. The app id comes from the lowercase key "appid".
            this.accountPeriodList = new ArrayList<AccountPeriodInfo>();
            JSONArray accountPeriodListData = jsonData.optJSONArray("accountPeriodList");
            if (accountPeriodListData != null && accountPeriodListData.length() > 0) {
                for (int i = 0; i < accountPeriodListData.length(); i++) {
                    JSONObject itemData = accountPeriodListData.optJSONObject(i);
                    if (itemData != null) {
                        long id = itemData.optLong("id", 0);
                        // This local uid shadows the response field, so a period entry's uid never
                        // overwrites this.uid set from the top level.
                        long uid = itemData.optLong("uid", 0);
                        long appId = itemData.optLong("appid", 0);
                        int isFreezed = itemData.optInt("isFreezed", 0);
                        int srcType = itemData.optInt("srcType", 0);
                        int totalAmount = itemData.optInt("totalAmount", 0);
                        itemData.optInt("version", 0);
                        int currencyType = itemData.optInt("currencyType", 0);
                        int amount = itemData.optInt("amount", 0);
                        long startTime = itemData.optLong("startTime", 0);
                        long endTime = itemData.optLong("endTime", 0);

                        AccountPeriodInfo info = new AccountPeriodInfo(id, uid, appId, isFreezed, srcType, totalAmount, currencyType, amount, startTime, endTime);

                        accountPeriodList.add(info);
                    }
                }
            }

        } catch (Exception e) {
            RevenueLog.error("ToInfoResponse", "parserResponse error.", e);
        }
    }
}
