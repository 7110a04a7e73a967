/*
 * Extends the common request with one store purchase: orderId, productid, data, sign, expand,
 * retryType and subscriptionType go into the message. The transient purchaseInfo and payMethod
 * stay in the app beside it. A report starts from its order: clone takes the order's common part,
 * and then each purchase field is set through its setter.
 */
package com.yy.mobile.framework.revenuesdk.payapi.request;

import com.yy.mobile.framework.revenuesdk.payapi.bean.PurchaseInfo;
import com.yy.mobile.framework.revenuesdk.payapi.payservice.IPayMethod;

/** Reports a store purchase of an order to the revenue backend (1045). */
public class ReportPurchaseReqParams extends RequestParams {
    /**
     * The strings start empty and the ints at 0, so a field left unset goes out as "" or 0.
     */
    private String orderId = "";
    private String productid = "";
    private String data = "";
    private String sign = "";
    private String expand = "";
    private int retryType;
    private int subscriptionType;
    private transient PurchaseInfo purchaseInfo;
    private transient IPayMethod payMethod;

    /** Takes the common part of the order's request. */
    public void clone(ChargeCurrencyReqParams params) {
        // Only RequestParams fields come over, so the order's productId and expand reach the
        // report only through setProductid and setExpand. The report shares the order's callback
        // and Context.
        copyFrom(params);
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setExpand(String expand) {
        this.expand = expand;
    }

    public void setRetryType(int retryType) {
        this.retryType = retryType;
    }

    public int getSubscriptionType() {
        return subscriptionType;
    }

    public void setSubscriptionType(int subscriptionType) {
        this.subscriptionType = subscriptionType;
    }

    public PurchaseInfo getPurchaseInfo() {
        return purchaseInfo;
    }

    public void setPurchaseInfo(PurchaseInfo purchaseInfo) {
        this.purchaseInfo = purchaseInfo;
    }

    public IPayMethod getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(IPayMethod payMethod) {
        this.payMethod = payMethod;
    }
}
