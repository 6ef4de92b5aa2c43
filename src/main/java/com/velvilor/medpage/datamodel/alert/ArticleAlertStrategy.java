/*
 * Turns an article alert into a notification on the "news" channel. The body and alertValue come
 * from the extras, and alertValue is parsed as a numeric item id. Both the tap intent and the
 * save-for-later action broadcast that id to AlertsReceiver. prepare does nothing, so all the work
 * happens in show. An empty or non-numeric alertValue is logged, and then no notification is
 * posted.
 */
package com.velvilor.medpage.datamodel.alert;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.velvilor.medpage.R;
import com.velvilor.medpage.app.AlertsReceiver;
import com.velvilor.medpage.extensions2.NotificationKt;
import com.velvilor.medpage.core.ServiceLocator;

public final class ArticleAlertStrategy extends AlertStrategy {
    public static final ArticleAlertStrategyCompanion companion = new ArticleAlertStrategyCompanion();

    public ArticleAlertStrategy(Context context, Bundle extras) {
        super(context, extras);
    }

    @Override
    public void prepare() {
    }

    @Override
    public void show() {
        // A missing body becomes an empty string, so the notification still posts with blank text.
        String alertBody = getExtras().getString("alertBody", "");

        String value = getExtras().getString("alertValue", "");

        if ((value.length() == 0)) {
            ServiceLocator.getLogger().logError("ArticleAlertStrategy", "Error: alert value is empty");
            return;
        }

        // For example, "12345" gives tbId 12345, while "12a" or "12.5" throws, gets logged and
        // ends show.
        long tbId;
        try {
            tbId = Long.parseLong(value);
        } catch(NumberFormatException e) {
            ServiceLocator.getLogger().logError("ArticleAlertStrategy", "Error: alert value is not tbid");
            return;
        }

        Intent resultIntent = new Intent(getContext(), AlertsReceiver.class);
        resultIntent.putExtra("itemId", tbId);
        resultIntent.putExtra("requestId", 3);
        resultIntent.putExtra("notificationId", 378462);
        // The fixed request code 3 with FLAG_CANCEL_CURRENT drops the previous tap intent, so
        // tapping opens the newest item id.
        PendingIntent resultPendingIntent = PendingIntent.getBroadcast(getContext(), 3, resultIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        Intent saveForLaterIntent = new Intent(getContext(), AlertsReceiver.class);
        saveForLaterIntent.putExtra("itemId", tbId);
        saveForLaterIntent.putExtra("notificationId", 378462);
        saveForLaterIntent.putExtra("requestId", 4);

        // The request code is the item id cast to int, which keeps its low 32 bits. Flag 0 reuses
        // an existing PendingIntent with the same code and keeps its old extras, so giving each id
        // its own code keeps the ids apart.
        PendingIntent saveLaterPendingIntent = PendingIntent.getBroadcast(getContext(), (int) tbId, saveForLaterIntent, 0);

        NotificationCompat.Action saveArticleAction = new NotificationCompat.Action(
                R.drawable.ic_save_for_later,
                getContext().getString(R.string.notification_action_save_for_later),
                saveLaterPendingIntent
        );

        NotificationCompat.Builder builder = new NotificationCompat.Builder(getContext(), "news")
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_gcm_medpage)
                .setContentTitle(getContext().getString(R.string.notification_title))
                .setContentText(alertBody)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(alertBody))
                .addAction(saveArticleAction)
                .setContentIntent(resultPendingIntent);

        // This id matches the notificationId extra placed in both intents above.
        NotificationKt.showNotification(builder, 378462);
    }

    public static final class ArticleAlertStrategyCompanion {
        private ArticleAlertStrategyCompanion() {
        }

    }
}
