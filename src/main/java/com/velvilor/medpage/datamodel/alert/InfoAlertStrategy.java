/*
 * Builds an "info" channel notification for an alert identified by alertValue. prepare reads the
 * body and title and resolves the id to an Alert, first from the local store and then from the
 * API. It then wraps a URI from buildAlertUri in a broadcast to AlertsReceiver. show only reads
 * the fields prepare set, so it must run after prepare. If no alert is found, the notification
 * posts with no tap intent.
 */
package com.velvilor.medpage.datamodel.alert;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.velvilor.medpage.R;
import com.velvilor.medpage.app.AlertsReceiver;
import com.velvilor.medpage.extensions2.NotificationKt;
import com.velvilor.medpage.dto2.Alert;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.provider.AlertDataStore;
import com.velvilor.medpage.utils.TextUtil;

import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;

public final class InfoAlertStrategy extends AlertStrategy {
    public static final InfoAlertStrategyCompanion companion = new InfoAlertStrategyCompanion();

    /**
     * body, pendingIntent and title are null until prepare assigns them.
     */
    private String body;

    /**
     * This stays null when findAlert returns null, which leaves the notification without a content
     * intent.
     */
    private PendingIntent pendingIntent;

    private String title;

    public InfoAlertStrategy(Context context, Bundle extras) {
        super(context, extras);
    }

    /**
     * Returns the stored alert when one exists. Otherwise it fetches the user's alert list, stores
     * all of it, and returns the entry whose id as a string equals alertId. It returns null for an
     * empty id, a failed request, a null body or no match.
     */
    private final Alert findAlert(String alertId) {
        if (TextUtil.isEmptyText(alertId)) {
            return null;
        }

        AlertDataStore dataStore = new AlertDataStore();
        Alert alert = dataStore.getAlert(alertId);
        if ((alert == null)) {
            List<Alert> alerts;
            Alert matchingAlert;
            Call<List<Alert>> getAlertsCall = ServiceLocator.getApi()
                    .getAlertList(ServiceLocator.getPreferences().getUserId());

            try {
                // execute() blocks the calling thread until the response arrives.
                alerts = getAlertsCall.execute().body();
                if (alerts == null) {
                    return alert;
                }

                Iterator<Alert> alertsList = alerts.iterator();
                // The loop stops at the first alert whose getAlertID() as a string equals alertId,
                // so "17" matches id 17. Running out of items returns null without storing
                // anything.
                do {
                    if (!alertsList.hasNext()) {
                        return alert;
                    }
                    matchingAlert = alertsList.next();
                } while (!alertId.equals(String.valueOf(matchingAlert.getAlertID())));

            } catch(IOException e) {
                return alert;
            }

            try {
                // insertAlerts declares no IOException; this keeps the handler below valid
                if (false) {
                    throw (IOException) null;
                }
                // Every fetched alert is stored, not only the match.
                dataStore.insertAlerts(alerts);
            } catch(IOException e) {
            }
            alert = matchingAlert;
        }

        return alert;
    }

    @Override
    public void prepare() {
        this.body = getExtras().getString("alertBody");
        this.title = getContext().getString(R.string.notification_title);

        String value = getExtras().getString("alertValue");

        Alert alert = findAlert(value);
        if (alert != null) {
            Uri uri = companion.buildAlertUri(alert);
            Intent intent = new Intent(getContext(), AlertsReceiver.class);
            intent.putExtra("requestId", 2);
            // Here itemId is the raw alertValue string, whereas the article and comment strategies
            // put a long.
            intent.putExtra("itemId", value);
            intent.putExtra("salesAlertUri", uri.toString());
            // The fixed request code 2 with FLAG_CANCEL_CURRENT replaces any earlier info tap
            // intent.
            pendingIntent = PendingIntent.getBroadcast(getContext(), 2, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        }
    }

    @Override
    public void show() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getContext(), "info")
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_gcm_medpage)
                .setContentTitle(title)
                .setContentText(body)
                .setContentIntent(pendingIntent);

        // The id is the current time cast to int, so successive info alerts get different ids and
        // do not replace one another.
        NotificationKt.showNotification(builder, (int) System.currentTimeMillis());
    }

    public static final class InfoAlertStrategyCompanion {
        private InfoAlertStrategyCompanion() {
        }

        /**
         * Picks the base URL in order: moreInfoUrl when its host contains "inp.", then a non-empty
         * alertUrl, then the alert center page. It then adds the id, isAlert=1 and uun query
         * parameters.
         */
        public final Uri buildAlertUri(Alert alert) {
            Uri testUrl = null;
            CharSequence moreInfoUrl = alert.getMoreInfoUrl();
            if (moreInfoUrl != null && moreInfoUrl.length() != 0) {
                testUrl = Uri.parse(alert.getMoreInfoUrl());
            }

            String baseUrl;
            // A moreInfoUrl without that substring in its host, or one with no parsable host,
            // falls through to alertUrl.
            if (testUrl != null && testUrl.getHost() != null && testUrl.getHost().contains("inp.")) {
                baseUrl = alert.getMoreInfoUrl();
            } else if (alert.getAlertUrl() != null && alert.getAlertUrl().length() != 0) {
                baseUrl = alert.getAlertUrl();
            } else {
                baseUrl = "https://www.news-site.example/alertCenter.cfm";
            }

            String alertId = String.valueOf(alert.getAlertID());

            String format = "g%sd%sR%su";
            Object[] spaceArg = {ServiceLocator.getPreferences().getUserId(), alertId, ServiceLocator.getPreferences().getToken()};
            // For example, userId 42, alertId 7 and token T give "g42d7RTu".
            String uun = String.format(format, Arrays.copyOf(spaceArg, spaceArg.length));

            // appendQueryParameter encodes each value and keeps any query already present in the
            // base URL.
            Uri alertUri = Uri.parse(baseUrl)
                    .buildUpon()
                    .appendQueryParameter("id", alertId)
                    .appendQueryParameter("isAlert", "1")
                    .appendQueryParameter("uun", uun)
                    .build();

            return alertUri;
        }
    }
}
