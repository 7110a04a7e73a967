// Stand-in for Google Play Billing's AcknowledgePurchaseResponseListener (billing is not served as a Maven package): the store's answer to acknowledging a purchase.
package com.android.billingclient.api;

import b.b.a.c.f_2;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(f_2 billingResult);
}
