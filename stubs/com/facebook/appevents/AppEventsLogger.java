// Stand-in for Facebook's app-event logger (Facebook's servers are not reached): it keeps the events
// logged, in order, as the SDK's queue would before sending them, and logs each it keeps (with
// whether the app has automatic event logging on).
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookSdk;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Currency;

public class AppEventsLogger {
    /**
     * This list is never emptied, while the SDK flushes its queue to its servers and drops what it
     * sent.
     */
    private static final List<Bundle> events = new ArrayList<>();

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        Bundle event = new Bundle(parameters);
        event.putString("_eventName", "fb_mobile_purchase");
        event.putDouble("_valueToSum", purchaseAmount.doubleValue());
        event.putString("fb_currency", currency.getCurrencyCode());
        synchronized (events) {
            events.add(event);
        }
        Log.i("AppEventsLogger", "event fb_mobile_purchase, value " + purchaseAmount + " " + currency.getCurrencyCode() + ", parameters " + parameters
                + ", automatic logging " + (FacebookSdk.getAutoLogAppEventsEnabled() ? "on" : "off"));
    }

    /** The events logged so far. */
    public static List<Bundle> loggedEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }
}
