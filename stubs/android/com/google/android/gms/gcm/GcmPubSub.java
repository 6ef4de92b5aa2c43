/* Plain stand-in for GCM's topic subscriptions (stubs/): kept in the app's preferences. */
package com.google.android.gms.gcm;

import android.content.Context;
import android.os.Bundle;

/**
 * Stores each subscribed topic's token in preferences and ignores the extras, whereas GCM
 * subscribes through its servers.
 */
public class GcmPubSub {
    private final Context context;

    private GcmPubSub(Context context) {
        this.context = context;
    }

    public static GcmPubSub getInstance(Context context) {
        return new GcmPubSub(context.getApplicationContext());
    }

    public void subscribe(String registrationToken, String topic, Bundle extras) {
        context.getSharedPreferences("gcm_topics", Context.MODE_PRIVATE).edit().putString(topic, registrationToken).apply();
    }
}
