package com.yy.mobile.framework.revenuesdk.payapi.request;

/** Asks for the product catalogue (1021) or the balance (1005) in one currency. */
public class QueryCurrencyReqParams extends RequestParams {
}
