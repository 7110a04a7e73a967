/*
 * Groups the props of one app; each PropsItem gives a count, an expiring count and its expiry date
 * as text.
 */
package com.yy.mobile.framework.revenuesdk.gift.bean;

import java.util.List;

/** The props the user holds in one app. */
public class UserProps {
    public int appId;
    public List<PropsItem> propsItemList;

    public static class PropsItem {
        public int propsId;
        public int count;
        public int expireCount;
        public String expireDate;
    }
}
