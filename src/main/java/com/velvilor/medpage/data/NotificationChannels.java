/*
 * On Android 8 (API 26) or later, registers five notification channels when built. It also answers
 * whether notifications may show, either overall or per channel. Each channel's name equals its
 * id; media and tts get low importance, and the rest get default importance.
 */
package com.velvilor.medpage.data;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationManagerCompat;

/**
 * Creates the app's notification channels and tells whether the user lets them show.
 */
public final class NotificationChannels {
    private static final String[] CHANNELS = {"media", "tts", "news", "comments", "info"};

    private final Context context;

    public NotificationChannels(Context context) {
        this.context = context;
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            for (String id : CHANNELS) {
                int importance = id.equals("media") || id.equals("tts")
                        ? NotificationManager.IMPORTANCE_LOW : NotificationManager.IMPORTANCE_DEFAULT;
                manager.createNotificationChannel(new NotificationChannel(id, id, importance));
            }
        }
    }

    public boolean areNotificationsEnabled() {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public boolean isChannelEnabled(String id) {
        if (Build.VERSION.SDK_INT < 26) return true;
        NotificationChannel channel = context.getSystemService(NotificationManager.class).getNotificationChannel(id);
        // Below API 26 there are no channels, so every id counts as enabled. On API 26 and up, an
        // unknown id returns false, and so does a channel the user set to IMPORTANCE_NONE.
        return channel != null && channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
    }
}
