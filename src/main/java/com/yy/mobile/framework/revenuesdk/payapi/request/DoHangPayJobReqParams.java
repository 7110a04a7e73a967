/*
 * Adds a product id and a package name to the purchase report of ReportPurchaseReqParams; both are
 * read through getters and start as empty strings.
 */
package com.yy.mobile.framework.revenuesdk.payapi.request;

/** Reports the store's purchase of one product found in its purchase history. */
public class DoHangPayJobReqParams extends ReportPurchaseReqParams {
    private String productId = "";
    private String packageName = "";

    public String getProductId() {
        return productId;
    }

    public String getPackageName() {
        return packageName;
    }
}
