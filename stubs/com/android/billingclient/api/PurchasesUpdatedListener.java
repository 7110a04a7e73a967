// Stand-in for Google Play Billing's PurchasesUpdatedListener (billing is not served as a Maven package): the store's answer to a purchase flow.
package com.android.billingclient.api;

import b.b.a.c.f_2;
import b.b.a.c.i_2;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(f_2 billingResult, List<i_2> purchases);
}
