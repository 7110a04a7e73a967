/*
 * Pairs a currency type with its products; the constructor keeps the list passed in, not a copy,
 * so the caller's later changes show through.
 */
package com.yy.mobile.framework.revenuesdk.payapi.callbackresult;

import com.yy.mobile.framework.revenuesdk.payapi.bean.ProductInfo;

import java.util.List;

/** The product catalogue of one currency. */
public class ProductListResult {
    public int currencyType;
    public List<ProductInfo> productInfoList;

    public ProductListResult(int currencyType, List<ProductInfo> productInfoList) {
        this.currencyType = currencyType;
        this.productInfoList = productInfoList;
    }
}
