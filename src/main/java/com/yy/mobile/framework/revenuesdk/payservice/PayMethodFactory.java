/*
 * Maps a pay type to its pay method. The one instance is built when the class loads and is
 * returned for every Google Play lookup.
 */
package com.yy.mobile.framework.revenuesdk.payservice;

import com.yy.mobile.framework.revenue.gppay.PayMethodImpl;
import com.yy.mobile.framework.revenuesdk.payapi.PayType;
import com.yy.mobile.framework.revenuesdk.payapi.payservice.IPayMethod;

/**
 * The pay method of each pay type. Google Play has one shared method, which keeps the store
 * connection and the purchase in progress; this app has no other.
 */
public final class PayMethodFactory {
    private static final IPayMethod GOOGLE_PLAY = new PayMethodImpl();

    private PayMethodFactory() {
    }

    public static IPayMethod valueOf(PayType type) {
        // Every other type, and null, gets null, so callers must check the result.
        return type == PayType.GOOGLE_PLAY ? GOOGLE_PLAY : null;
    }
}
