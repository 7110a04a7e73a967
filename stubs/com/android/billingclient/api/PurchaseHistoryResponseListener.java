// Stand-in for Google Play Billing's PurchaseHistoryResponseListener (billing is not served as a Maven package): the store's purchase history.
package com.android.billingclient.api;

import b.b.a.c.f_2;
import b.b.a.c.j_2;

import java.util.List;

public interface PurchaseHistoryResponseListener {
    void onPurchaseHistoryResponse(f_2 billingResult, List<j_2> records);
}
