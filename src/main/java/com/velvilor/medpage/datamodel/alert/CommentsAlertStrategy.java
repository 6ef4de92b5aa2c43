/*
 * Turns a comment alert into a notification on the "comments" channel. alertValue is parsed as an
 * item id, and two broadcasts to AlertsReceiver carry it: a tap intent and an unfollow action.
 * prepare does nothing, so all the work happens in show. An empty or non-numeric alertValue is
 * logged, and show then returns without posting anything.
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

public final class CommentsAlertStrategy extends AlertStrategy {
    public static final CommentsAlertStrategyCompanion companion = new CommentsAlertStrategyCompanion();

    public CommentsAlertStrategy(Context context, Bundle extras) {
        super(context, extras);
    }

    @Override
    public void prepare() {
    }

    @Override
    public void show() {
        String alertBody = getExtras().getString("alertBody", "");

        // A missing value defaults to "" and is rejected by the length check below.
        String value = getExtras().getString("alertValue", "");

        if ((value.length() == 0)) {
            ServiceLocator.getLogger().logError("CommentsAlertStrategy", "Error: alert value is empty");
            return;
        }

        long tbId;
        // For example, "987" gives tbId 987, while a value with letters or a decimal point throws
        // NumberFormatException.
        try {
            tbId = Long.parseLong(value);
        } catch(NumberFormatException e) {
            ServiceLocator.getLogger().logError("CommentsAlertStrategy", "Error: alert value is not tbid");
            return;
        }

        Intent resultIntent = new Intent(getContext(), AlertsReceiver.class);
        resultIntent.putExtra("itemId", tbId);
        // This uses 1378462 rather than the article strategy's 378462, so the two alert kinds
        // carry different notification ids.
        resultIntent.putExtra("notificationId", 1378462);
        resultIntent.putExtra("requestId", 3);
        // Its own request code, so cancelling the current one leaves an article alert's intent alone.
        PendingIntent resultPendingIntent = PendingIntent.getBroadcast(getContext(), 6, resultIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        Intent unfollowIntent = new Intent(getContext(), AlertsReceiver.class);
        unfollowIntent.putExtra("itemId", tbId);
        unfollowIntent.putExtra("requestId", 5);
        unfollowIntent.putExtra("notificationId", 1378462);
        // FLAG_UPDATE_CURRENT keeps a single PendingIntent for request code 5 but overwrites its
        // extras, so the unfollow button always targets the latest item id.
        PendingIntent unfollowPendingIntent = PendingIntent.getBroadcast(getContext(), 5, unfollowIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Action unfollowAction = new NotificationCompat.Action(
                R.drawable.ic_notifications_off,
                getContext().getString(R.string.notification_action_comments_unfollow),
                unfollowPendingIntent
        );

        NotificationCompat.Builder builder = new NotificationCompat.Builder(getContext(), "comments")
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_gcm_medpage)
                .setContentTitle(getContext().getString(R.string.notification_title))
                .setContentText(alertBody)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(alertBody))
                .addAction(unfollowAction)
                .setContentIntent(resultPendingIntent);

        // This id must match the notificationId extra put into both intents above.
        NotificationKt.showNotification(builder, 1378462);
    }

    public static final class CommentsAlertStrategyCompanion {
        private CommentsAlertStrategyCompanion() {
        }
    }
}
