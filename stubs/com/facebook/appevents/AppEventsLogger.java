// Stand-in for the Facebook SDK's com.facebook.appevents.AppEventsLogger (App Events analytics).
// Not the Facebook SDK: a small plain class that records what it is given, for host runs.
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;

/**
 * Records every event and purchase it is given (read them with getLoggedEvents()).
 */
public class AppEventsLogger {

    /** Event name under which logPurchase records a purchase. */
    public static final String EVENT_NAME_PURCHASED = "fb_mobile_purchase";

    /** One recorded event. For a purchase, amount and currency are set. */
    public static final class LoggedEvent {
        public final String eventName;
        public final Bundle parameters;
        public final BigDecimal amount;
        public final Currency currency;

        LoggedEvent(String eventName, Bundle parameters, BigDecimal amount, Currency currency) {
            this.eventName = eventName;
            this.parameters = parameters;
            this.amount = amount;
            this.currency = currency;
        }

        @Override
        public String toString() {
            return eventName + " " + parameters + (amount != null ? " " + amount + " " + currency : "");
        }
    }

    private static final List<LoggedEvent> sEvents = Collections.synchronizedList(new ArrayList<LoggedEvent>());
    private AppEventsLogger() {
    }

    public static void activateApp(Application application, String applicationId) {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        Bundle copy = parameters == null ? new Bundle() : new Bundle(parameters);
        sEvents.add(new LoggedEvent(eventName, copy, null, null));
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency) {
        if (purchaseAmount == null || currency == null) {
            throw new IllegalArgumentException("purchaseAmount and currency cannot be null");
        }
        sEvents.add(new LoggedEvent(EVENT_NAME_PURCHASED, new Bundle(), purchaseAmount, currency));
    }

    /** A copy of every recorded event, oldest first. */
    public static List<LoggedEvent> getLoggedEvents() {
        synchronized (sEvents) {
            return new ArrayList<LoggedEvent>(sEvents);
        }
    }

    public static void clearLoggedEvents() {
        sEvents.clear();
    }
}
