/*
 * Builds the notification settings rows and writes a row's switch state back to storage. The
 * constructor seeds the list with one fixed row, clearGallery then appends a header row per
 * alert-type group followed by that group's types, and savePhoto stores one type's enabled flag,
 * resets the stored sync date, marker and token, and calls app.onProfileSaved(). Both Completables
 * do their work only when subscribed, and items is the same list that getPhotos hands out, so
 * callers see rows added later.
 */
package com.velvilor.medpage.config;

import com.velvilor.medpage.R;
import com.velvilor.medpage.app.App;
import com.velvilor.medpage.app.AppPreferences;
import com.velvilor.medpage.repository.GalleryRepository;
import com.velvilor.medpage.db.AlertTypeDao;
import com.velvilor.medpage.db.entity.AlertType;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.mvp.settings.SettingsItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Completable;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class NotificationsPresenter implements GalleryRepository {

    private final App app;
    private final AppPreferences prefs;
    private final AlertTypeDao repo;

    /**
     * Shared with callers through getPhotos; clearGallery appends to it rather than replacing it.
     */
    private final ArrayList<SettingsItem> items;


    @Override
    public ArrayList<SettingsItem> getPhotos() {
        return items;
    }

    @Override
    public Completable clearGallery() {
        return Completable.create(it -> {
            // Group by type
            Iterable<AlertType> alertTypes = repo.getAllSorted();
            // A LinkedHashMap keeps groups in the order their first member appears in
            // getAllSorted, so for types A, B, A the rows come out as header, A1, A2, header, B.
            Map<String, List<AlertType>> groupedAlertTypes = new LinkedHashMap<>();
            for (AlertType alertType : alertTypes) {
                String group = alertType.getType();
                List<AlertType> list = groupedAlertTypes.get(group);
                if (list == null) {
                    list = new ArrayList<>();
                    groupedAlertTypes.put(group, list);
                }
                list.add(alertType);
            }
            // Add groups
            for (Map.Entry<String, List<AlertType>> entry : groupedAlertTypes.entrySet()) {
                // Add subheader
                items.add(new SettingsItem("null", null, true, null, null,
                        null, null, null, 250, null));
                // Add subheader items
                for (AlertType alertType : entry.getValue()) {
                    items.add(new SettingsItem(
                            alertType.getAlertTypeID(),
                            null, null,
                            alertType.getName(),
                            alertType.getDescription(),
                            null, alertType.isEnabled(), null, 166, null));

                }
            }
            it.onComplete();
        });
    }

    @Override
    public Completable savePhoto(SettingsItem item) {
        return Completable.create(it -> {
            // A row whose switch state is null is saved as disabled.
            repo.setEnabled(item.getKey(), item.getSwitched() != null ? item.getSwitched() : false);
            // The sync date is set to the epoch and the marker and token to -1 only after the
            // enabled flag is stored, and before onProfileSaved runs.
            prefs.edit()
                    .setSyncDate(new Date(0))
                    .setSyncMarker(-1)
                    .setSyncToken("-1")
                    .apply();
            app.onProfileSaved();
            it.onComplete();
        });
    }

    public NotificationsPresenter(App app, AppPreferences prefs, AlertTypeDao repo) {
        this.app = app;
        this.prefs = prefs;
        this.repo = repo;
        // The int argument marks which constructor arguments take their default values.
        items = new ArrayList<>();
        items.add(new SettingsItem("commentsNotifications", null, null,
                app.getString(R.string.settings_comments_notifications_title),
                app.getString(R.string.settings_comments_notifications_subtitle),
                null, null, null, 230, null));
    }

    public NotificationsPresenter() {
        // 7 sets bits 1, 2 and 4, so all three dependencies come from ServiceLocator or a new
        // AlertTypeDao.
        this(null, null, null, 7, null);
    }

    @SuppressWarnings("unused")
    public NotificationsPresenter(App app, AppPreferences prefs, AlertTypeDao repo, int i, DefaultConstructorMarker marker) {
        // Each set bit of i replaces the matching argument: 1 for app, 2 for prefs, 4 for repo;
        // with i = 5 only prefs is kept from the caller.
        this(
                (i & 1) != 0 ? ServiceLocator.getApp() : app,
                (i & 2) != 0 ? ServiceLocator.getPreferences() : prefs,
                (i & 4) != 0 ? new AlertTypeDao() : repo
        );
    }

    public AppPreferences getPrefs() {
        return prefs;
    }

    public AlertTypeDao getRepo() {
        return repo;
    }
}
