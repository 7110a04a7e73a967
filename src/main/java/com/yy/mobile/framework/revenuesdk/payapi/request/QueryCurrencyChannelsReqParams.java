package com.yy.mobile.framework.revenuesdk.payapi.request;

/** Asks for the product catalogue of every pay channel (1060). */
public class QueryCurrencyChannelsReqParams extends RequestParams {
}
