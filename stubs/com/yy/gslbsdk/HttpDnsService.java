// Stand-in for the maker's HTTP-DNS SDK. The app only starts it, for its effect on the lookups of
// other SDKs; no lookup is made here.
package com.yy.gslbsdk;

import android.content.Context;

public class HttpDnsService {
    private static volatile HttpDnsService service;
    public static HttpDnsService initService(Context context, String accountId, Object logger, Object devId, String region) {
        service = new HttpDnsService();
        return service;
    }

    public static HttpDnsService e(Context context, String accountId, Object logger, Object devId, String region) {
        return initService(context, accountId, logger, devId, region);
    }

    public static HttpDnsService getService() {
        return service;
    }
}
