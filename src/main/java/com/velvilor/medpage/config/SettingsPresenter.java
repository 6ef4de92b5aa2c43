/*
 * Builds the main settings list and keeps it in step with stored preferences. The constructor
 * fills items with header and entry rows, adds debug rows only when debug mode is on, and
 * registers prefsListener last, so callbacks always see the full list. Each preference change
 * routed by the listener edits a row in place and pushes that row's index through changeSubject;
 * -1 is pushed when debug rows are added or removed. clearPhotos must be called to unregister the
 * listener once the list is no longer shown.
 */
package com.velvilor.medpage.config;

import android.content.SharedPreferences;

import com.velvilor.medpage.R;
import com.velvilor.medpage.app.App;
import com.velvilor.medpage.app.AppPreferences;
import com.velvilor.medpage.repository.PhotoRepository;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.mvp.settings.SettingsItem;

import java.util.ArrayList;

import io.reactivex.subjects.ReplaySubject;
import io.reactivex.subjects.Subject;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SettingsPresenter implements PhotoRepository {

    private final App app;
    private final AppPreferences prefs;

    /**
     * A ReplaySubject keeps every index pushed so far and replays them all to each new subscriber,
     * so a late observer still sees earlier changes.
     */
    private final Subject<Integer> changeSubject = ReplaySubject.create();
    private final ArrayList<SettingsItem> items = new ArrayList<>();
    /**
     * Runs for every preference change; keys it does not name, and a null key, leave the list
     * untouched.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener prefsListener = (SharedPreferences sp, String key) -> {
        if (key == null) {
            return;
        }

        switch (key) {
            case "debugMode":
                onDebugModeChanged();
                break;
            case "textSize":
                onTextSizeChanged();
                break;
            case "defaultChannelId":
                onDefaultChannelChanged();
                break;
            case "userFirstName":
            case "userLastName":
                updateProfileName();
                break;
            default:
                // do nothing
        }
    };

    @Override
    public Subject<Integer> observePhotoCount() {
        return changeSubject;
    }

    @Override
    public ArrayList<SettingsItem> getPhotos() {
        return items;
    }

    @Override
    public void clearPhotos() {
        prefs.unregisterListener(prefsListener);
    }

    public SettingsPresenter(App app, AppPreferences prefs) {
        this.app = app;
        this.prefs = prefs;

        // The int argument marks which constructor arguments take their default values.
        items.add(new SettingsItem("general", app.getString(R.string.settings_general_header),
                null, null, null, null, null, null, 252, null));
        items.add(new SettingsItem("profile", null, null,
                app.getString(R.string.settings_profile_screen_title),
                prefs.getUserName(), null, null, true, 102, null));
        items.add(new SettingsItem("default", null, null,
                app.getString(R.string.settings_news_title),
                app.getChannelName(prefs.getDefaultChannelId()), null, null, true, 102, null));
        // On tablets the notifications row gets false as its boolean argument and the text size
        // row is left out, so updateTextSize then finds nothing.
        boolean notifs = !app.getResources().getBoolean(R.bool.is_tablet);
        {
            items.add(new SettingsItem("notifications", null, null,
                    app.getString(R.string.settings_notification), null, null, null, notifs, 118, null));
            if (notifs) {
                items.add(new SettingsItem("textSize", null, null,
                        app.getString(R.string.settings_text_size_title),
                        prefs.getTextSize() + "sp", null, null, null, 230, null));
            }
        }

        items.add(new SettingsItem("feedback", app.getString(R.string.settings_feedback),
                null, null, null, null, null, null, 252, null));
        {
            items.add(new SettingsItem("rateUs", null, null,
                    app.getString(R.string.settings_feedback_rate_app_title), null, null, null, true, 118, null));
            items.add(new SettingsItem("emailUS", null, null,
                    app.getString(R.string.settings_feedback_email_us_title),
                    app.getString(R.string.settings_feedback_email_us_summary), null, null, true, 102, null));
            items.add(new SettingsItem("about", null, null,
                    app.getString(R.string.settings_feedback_about), null, null, null, null, 246, null));
        }

        items.add(new SettingsItem("tnc_header", app.getString(R.string.settings_t_c_title),
                null, null, null, null, null, null, 252, null));
        {
            items.add(new SettingsItem("privacy", null, null,
                    app.getString(R.string.settings_t_c_privacy), null, null, null, true, 118, null));
            items.add(new SettingsItem("termsOfUse", null, null,
                    app.getString(R.string.settings_t_c_terms_of_use), null, null, null, null, 246, null));
        }

        addDebugItems();

        prefs.registerListener(prefsListener);
    }

    private void addDebugItems() {
        // Debug rows are always appended at the end, which updateDebugItems relies on when it
        // removes them.
        if (!prefs.getDebugMode()) {
            return;
        }

        items.add(new SettingsItem("debug", app.getString(R.string.settings_debug),
                null, null, null, null, null, null, 252, null));
        {
            items.add(new SettingsItem("jobProfiler", null, null,
                            app.getString(R.string.settings_debug_job_profiler),
                            null, null, null, false, 118, null));
        }
    }

    private void updateDebugItems() {
        SettingsItem item = null;
        for (SettingsItem candidate : items) {
            if ("debug".equals(candidate.getKey())) {
                item = candidate;
                break;
            }
        }
        boolean debug = prefs.getDebugMode();

        // Only a change of state does anything: debug on with no header adds the rows, debug off
        // with a header removes them, and any other pair returns before anything is pushed.
        if (item == null && debug) {
            addDebugItems();
        } else if (item != null && !debug) {
            // The debug items come last, so everything from the debug header on is dropped.
            int index = items.indexOf(item);
            // Removing at the same index shifts the next row down; with the header at 9 in an
            // 11-row list, index 9 is removed twice, leaving 9 rows.
            do {
                items.remove(index);
            } while (items.size() > index);
        } else {
            return;
        }

        // -1 is pushed instead of a row index because rows were added or removed.
        observePhotoCount().onNext(-1);
    }

    private void updateDefaultChannel() {
        SettingsItem item = null;
        for (SettingsItem candidate : items) {
            if ("default".equals(candidate.getKey())) {
                item = candidate;
                break;
            }
        }
        if (item != null) {
            item.setSubtitle(app.getChannelName(prefs.getDefaultChannelId()));
        }
        // If no default row exists, indexOf(null) gives -1, so -1 is still pushed.
        observePhotoCount().onNext(items.indexOf(item));
    }

    /**
     * Refreshes the profile row's summary, the user's name, after a saved profile.
     */
    private void updateProfileName() {
        // No break here: every row with the profile key is updated and each gets its own index
        // pushed.
        for (SettingsItem item : items) {
            if ("profile".equals(item.getKey())) {
                item.setSubtitle(prefs.getUserName());
                observePhotoCount().onNext(items.indexOf(item));
            }
        }
    }

    private void updateTextSize() {
        SettingsItem item = null;
        for (SettingsItem candidate : items) {
            if ("textSize".equals(candidate.getKey())) {
                item = candidate;
                break;
            }
        }
        if (item != null) {
            // The size is shown with an sp suffix, so a stored 16 reads 16sp.
            item.setSubtitle(prefs.getTextSize() + "sp");
            observePhotoCount().onNext(items.indexOf(item));
        }
    }

    /**
     * Called when the "defaultChannelId" preference changes.
     */
    private void onDefaultChannelChanged() {
        updateDefaultChannel();
    }

    /**
     * Called when the "textSize" preference changes.
     */
    private void onTextSizeChanged() {
        updateTextSize();
    }

    /**
     * Called when the "debugMode" preference changes.
     */
    private void onDebugModeChanged() {
        updateDebugItems();
    }

    public SettingsPresenter() {
        // 3 sets bits 1 and 2, so both app and prefs come from ServiceLocator.
        this(null, null, 3, null);
    }

    @SuppressWarnings("unused")
    public SettingsPresenter(App app,
                             AppPreferences prefs,
                             int i,
                             DefaultConstructorMarker marker) {
        // Bit 1 of i swaps in ServiceLocator.getApp() for app, bit 2 swaps in
        // ServiceLocator.getPreferences() for prefs.
        this(
                (i & 1) != 0 ? ServiceLocator.getApp() : app,
                (i & 2) != 0 ? ServiceLocator.getPreferences() : prefs);
    }
}
