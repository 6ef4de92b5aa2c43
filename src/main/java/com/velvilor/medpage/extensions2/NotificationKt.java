package com.velvilor.medpage.extensions2;

import android.app.Notification;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.velvilor.medpage.core.ServiceLocator;

public final class NotificationKt {
    private NotificationKt() {
    }

    /** Builds the notification, posts it under the id (its channel created first) and returns it. */
    public static Notification showNotification(NotificationCompat.Builder builder, int id) {
        ServiceLocator.getNotificationHelper();
        Notification notification = builder.build();
        NotificationManagerCompat.from(ServiceLocator.getApp()).notify(id, notification);
        return notification;
    }
}
