/*
 * Turns notification action broadcasts into work, choosing by the integer requestId extra. Request
 * 2 opens a sales alert link on top of a settings back stack, and request 3 opens an article in
 * the reading screen; both launch through a PendingIntent and then log an analytics event. Request
 * 4 marks the article read on a background scheduler through MarkReadCompletable. Request 5 clears
 * the stored comments notification flag and starts a change-queue command. Every request except 2
 * needs a positive itemId, and every request past 3 dismisses the notification first.
 */
package com.velvilor.medpage.app;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.app.TaskStackBuilder;

import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.db.CommentsNotificationDao;
import com.velvilor.medpage.mvp.activity.SettingsActivity;
import com.velvilor.medpage.sync.command.CommentsNotificationChangeQueueCommand;
import com.velvilor.medpage.ui.reading.ReadingActivity_;
import com.velvilor.medpage.ui.reading.ReadingActivity;
import com.velvilor.medpage.utils.IntentHelper;

import io.reactivex.Completable;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AlertsReceiver extends BroadcastReceiver {

    /**
     * Has no state or methods; the public constructor ignores its marker and delegates to the
     * private one.
     */
    public final static class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final Companion companion = new Companion(null);

    @Override
    public void onReceive(final Context context, final Intent intent) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        // A missing requestId reads as 0 and matches no case, so such an intent only cancels a
        // notification, and only if it carries a positive itemId.
        int requestId = intent.getIntExtra("requestId", 0);
        switch (requestId) {
            case 2:
                openSalesAlert(context, intent);
                return;
        }
        // Sales alerts return before this check, so they need no itemId; a missing value (-1) or 0
        // stops every other request here.
        long itemId = intent.getLongExtra("itemId", -1);
        if (itemId <= 0) return;
        switch (requestId) {
            case 3:
                openReadingArticle(context, itemId);
                return;
        }
        // Only requests other than 2 and 3 get here, so the notification is dismissed before the
        // article is marked read or the comments flag is cleared; a missing notificationId cancels
        // id 0.
        int notificationId = intent.getIntExtra("notificationId", 0);
        NotificationManagerCompat.from(context).cancel(notificationId);
        switch (requestId) {
            case 4:
                markItemRead(itemId);
                break;
            case 5:
                CommentsNotificationDao notificationDao = new CommentsNotificationDao();
                notificationDao.updateNotification(itemId, "", false);
                CommentsNotificationChangeQueueCommand queueCommand =
                        new CommentsNotificationChangeQueueCommand();
                queueCommand.start();
                break;
        }
    }

    /**
     * The work runs on the computation scheduler, and onReceive returns without waiting for it.
     */
    private void markItemRead(final long itemId) {
        Completable.create((CompletableOnSubscribe) new MarkReadCompletable(itemId))
                .subscribeOn(Schedulers.computation())
                .subscribe();
    }

    private void openReadingArticle(Context context, long itemId) {
        Intent readIntent = ReadingActivity.createIntent(context, itemId);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(ReadingActivity_.class);
        stackBuilder.addNextIntent(readIntent);
        // Request code 0 with FLAG_CANCEL_CURRENT drops any earlier matching pending intent built
        // with that code, so the send carries this itemId and not stale extras.
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_CANCEL_CURRENT);
        try {
            if (pendingIntent != null) {
                pendingIntent.send();
            }
            // Logged with 0 because there is no sales alert id; it is skipped only when send
            // throws CanceledException.
            ServiceLocator.getAnalytics().trackAlertPush(0);
        } catch (PendingIntent.CanceledException ignored) {
        }
    }

    private void openSalesAlert(Context context, Intent intent) {
        // Uri.parse rejects null, so the salesAlertUri extra must be present.
        Uri url = Uri.parse(intent.getStringExtra("salesAlertUri"));
        // Read as an int with -1 as the default, and used only as the analytics id.
        int salesAlertId = intent.getIntExtra("itemId", -1);

        Intent resultIntent = IntentHelper.INSTANCE.getCustomTabsIntent().intent;
        Intrinsics.checkExpressionValueIsNotNull(resultIntent, "resultIntent");
        resultIntent.setData(url);
        PackageManager packageManager = context.getPackageManager();

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(SettingsActivity.class);
        // This tests the custom tab intent. If it resolves to no activity, only the settings parent
        // stack is launched.
        if (resultIntent.resolveActivity(packageManager) != null) {
            stackBuilder.addNextIntent(resultIntent);
        }

        PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_CANCEL_CURRENT);

        try {
            if (pendingIntent != null) {
                pendingIntent.send();
            }
            // Reports the sales alert id, or -1 when it is absent, once the launch has been sent
            // without cancellation.
            ServiceLocator.getAnalytics().trackAlertPush(salesAlertId);
        } catch (PendingIntent.CanceledException ignored) {
        }
    }
}
