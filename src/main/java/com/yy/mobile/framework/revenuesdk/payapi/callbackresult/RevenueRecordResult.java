/*
 * Plain data: a lastId beside a list of Records, each with an id, optType, currency type, amount
 * and createTime.
 */
package com.yy.mobile.framework.revenuesdk.payapi.callbackresult;

import java.util.List;

/** The flow of the user's account. */
public class RevenueRecordResult {
    public long lastId;
    public List<Record> recordList;

    public static class Record {
        public long id;
        public int optType;
        public int currencyType;
        public long amount;
        public long createTime;
    }
}
