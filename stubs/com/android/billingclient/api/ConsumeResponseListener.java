// Stand-in for Google Play Billing's ConsumeResponseListener (billing is not served as a Maven package): the store's answer to consuming a purchase.
package com.android.billingclient.api;

import b.b.a.c.f_2;

public interface ConsumeResponseListener {
    void onConsumeResponse(f_2 billingResult, String purchaseToken);
}
