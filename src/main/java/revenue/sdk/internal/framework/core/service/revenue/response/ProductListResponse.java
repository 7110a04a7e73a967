/*
 * Parses a product catalogue from JSON text into its currency type and product list.
 */
package revenue.sdk.internal.framework.core.service.revenue.response;

import com.google.gson.Gson;
import com.yy.mobile.framework.revenuesdk.payapi.bean.ProductInfo;

import java.util.ArrayList;
import java.util.List;

/** A product catalogue as JSON {"currencyType", "productInfoList": [ProductInfo, ...]}. */
public class ProductListResponse {
    private static final Gson GSON = new Gson();
    public int currencyType;
    public List<ProductInfo> productInfoList = new ArrayList<>();

    /**
     * Gson fills a separate instance made by the private constructor, and its fields are copied
     * over. An empty or null text gives null, leaving currencyType 0 and an empty list, and a
     * missing list keeps the empty one.
     */
    public ProductListResponse(String json) {
        ProductListResponse parsed = GSON.fromJson(json, ProductListResponse.class);
        if (parsed != null) {
            currencyType = parsed.currencyType;
            if (parsed.productInfoList != null) {
                productInfoList = parsed.productInfoList;
            }
        }
    }

    /**
     * Used by Gson to create the instance it fills; it runs no parsing.
     */
    private ProductListResponse() {
    }
}
