// Stand-in for the maker's HTTP-DNS SDK. The app only starts it, for its effect on the lookups of
// other SDKs; no lookup is made here: it keeps the account and region it was started with.
package com.yy.gslbsdk;

import android.content.Context;

public class HttpDnsService {
    private static volatile HttpDnsService service;
    public final String accountId;
    public final String region;

    private HttpDnsService(String accountId, String region) {
        this.accountId = accountId;
        this.region = region;
    }

    public static HttpDnsService initService(Context context, String accountId, Object logger, Object devId, String region) {
        service = new HttpDnsService(accountId, region);
        return service;
    }

    public static HttpDnsService e(Context context, String accountId, Object logger, Object devId, String region) {
        return initService(context, accountId, logger, devId, region);
    }

    public static HttpDnsService getService() {
        return service;
    }
}
