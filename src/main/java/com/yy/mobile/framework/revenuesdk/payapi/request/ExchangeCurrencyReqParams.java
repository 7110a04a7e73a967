package com.yy.mobile.framework.revenuesdk.payapi.request;

/** Asks to exchange currency (1025). */
public class ExchangeCurrencyReqParams extends RequestParams {
}
