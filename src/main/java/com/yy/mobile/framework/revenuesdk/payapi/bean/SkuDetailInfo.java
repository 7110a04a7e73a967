/*
 * Plain data of one store product; the AmountMicros fields keep prices as long micro-units beside
 * the price strings, and toString prints only sku and price.
 */
package com.yy.mobile.framework.revenuesdk.payapi.bean;

/** The store's details of one product. */
public class SkuDetailInfo {
    public String description;
    public String freeTrialPeriod;
    public String introductoryPrice;
    public long introductoryPriceAmountMicros;
    public int introductoryPriceCycles;
    public String price;
    public long priceAmountMicros;
    public String priceCurrencyCode;
    public String sku;
    public String subscriptionPeriod;
    public String title;
    public String type;

    @Override
    public String toString() {
        return "SkuDetailInfo{sku=" + sku + ", price=" + price + "}";
    }
}
