// Stand-in for Google Play Billing's BillingClientStateListener (billing is not served as a Maven
// package): the outcome of connecting to the store.
package com.android.billingclient.api;

import b.b.a.c.f_2;

public interface BillingClientStateListener {
    void onBillingServiceDisconnected();

    void onBillingSetupFinished(f_2 billingResult);
}
