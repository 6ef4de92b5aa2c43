/*
 * Plain stand-in for Google Analytics v1's tracker, which no registry serves: it logs what would
 * be sent.
 */
package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

public final class GoogleAnalyticsTracker {
    private static final GoogleAnalyticsTracker INSTANCE = new GoogleAnalyticsTracker();

    public static GoogleAnalyticsTracker getInstance() {
        return INSTANCE;
    }

    public void start(String accountId, Context context) {
        Log.i("GoogleAnalytics", "start " + accountId);
    }

    public void trackPageView(String page) {
        Log.i("GoogleAnalytics", "page " + page);
    }

    public void trackEvent(String category, String action, String label, int value) {
        Log.i("GoogleAnalytics", "event " + category + "/" + action + "/" + label + "/" + value);
    }

    public void dispatch() {
    }

    public void stop() {
    }
}
