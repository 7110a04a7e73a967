/*
 * Plain catalogue data passed to the order and pay calls of IAppPayService; string fields start
 * empty rather than null, numbers at zero.
 */
package com.yy.mobile.framework.revenuesdk.payapi.bean;

/** One product of the catalogue: its charge config id, store product id and prices. */
public class ProductInfo {
    public int cid;
    public String offersTips = "";
    public String name = "";
    public int level;
    public double srcAmount;
    public String srcCurrencySymbol = "";
    public long destAmount;
    public int offersType;
    public boolean offers_currency_same;
    public boolean hasAct;
    public double chargeRate;
    public String productId = "";
}
