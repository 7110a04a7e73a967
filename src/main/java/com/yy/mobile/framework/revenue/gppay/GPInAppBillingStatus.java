/*
 * Each constant carries its numeric code and an English message, exposed both as public final
 * fields and through getters. valueOf(int) turns a raw response code back into a constant.
 */
package com.yy.mobile.framework.revenue.gppay;

/**
 * The store's billing response codes, with the pay method's own failures beside them (100 on).
 */
public enum GPInAppBillingStatus {
    SERVICE_TIMEOUT(-3, "The request has reached the maximum timeout before Google Play responds"),
    FEATURE_NOT_SUPPORTED(-2, "Requested feature is not supported by Play Store on the current device"),
    SERVICE_DISCONNECTED(-1, "Play Store service is not connected now"),
    OK(0, "Success"),
    USER_CANCELED(1, "User pressed back or canceled a dialog"),
    SERVICE_UNAVAILABLE(2, "Network connection is down"),
    BILLING_UNAVAILABLE(3, "Billing API version is not supported for the type requested"),
    ITEM_UNAVAILABLE(4, "Requested product is not available for purchase"),
    DEVELOPER_ERROR(5, "Invalid arguments provided to the API"),
    ERROR(6, "Fatal error during the API action"),
    ITEM_ALREADY_OWNED(7, "Failure to purchase since item is already owned"),
    ITEM_NOT_OWNED(8, "Failure to consume since item is not owned"),
    PAY_DIALOG_EXIT_WITHOUT_CALLBACK(100, "The pay dialog was closed without a result"),
    ERROR_PURCHASES_INFO_EMPTY(101, "The store answered without purchase or product details");

    public final int code;
    public final String message;

    GPInAppBillingStatus(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /** The status of a billing response code; an unknown code is an ERROR. */
    public static GPInAppBillingStatus valueOf(int code) {
        // Scans values() in declaration order: valueOf(7) gives ITEM_ALREADY_OWNED, and
        // valueOf(42) falls through to the same constant as code 6. The int parameter makes this
        // an overload beside the generated valueOf(String), which looks constants up by name.
        for (GPInAppBillingStatus status : values()) {
            if (status.code == code) {
                return status;
            }
        }
        return ERROR;
    }
}
