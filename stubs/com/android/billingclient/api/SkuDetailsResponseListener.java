// Stand-in for Google Play Billing's SkuDetailsResponseListener (billing is not served as a Maven package): the store's product details.
package com.android.billingclient.api;

import b.b.a.c.f_2;
import b.b.a.c.k_2;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(f_2 billingResult, List<k_2> skuDetails);
}
