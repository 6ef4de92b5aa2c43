/*
 * Lists the alerts that are active right now in a ListView fed by a CursorLoader over the alert
 * data store. A tap opens an alert, and a long click opens a contextual action mode for picking
 * several alerts to archive. Reading an unread alert lowers the stored unread count and queues an
 * "isRead" status. Archiving queues "isArchived" statuses and rewrites both stored counts from the
 * store. Both paths write the JSON status queue to preferences before starting
 * AlertsUpdateCommand. The view fields and inActionMode are package-visible so the AlertsFragment_
 * subclass can bind and restore them, and setupList must run only after the views are bound.
 */
package com.velvilor.medpage.ui.landing;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvilor.medpage.R;
import com.velvilor.medpage.app.App;
import com.velvilor.medpage.app.AppPreferences;
import com.velvilor.medpage.datamodel.alert.InfoAlertStrategy;
import com.velvilor.medpage.dto2.Alert;
import com.velvilor.medpage.model.ArticleModel;
import com.velvilor.medpage.events.CountHolder;
import com.velvilor.medpage.extensions2.AlertExtensionsKt;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.provider.AlertDataStore;
import com.velvilor.medpage.data.source.SyncListener;
import com.velvilor.medpage.sync.command.AlertsCommand;
import com.velvilor.medpage.sync.command.AlertsUpdateCommand;
import com.velvilor.medpage.ui.MedPageFragment;
import com.velvilor.medpage.ui.landing.adapter.AlertsAdapter;
import com.velvilor.medpage.ui.reading.ReadingActivity;
import com.velvilor.medpage.utils.IntentHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

public class AlertsFragment extends MedPageFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    private final LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
            // One timestamp fills both placeholders, so an alert is listed only while now lies
            // strictly between its start and finish. With now at 1000, an alert running from 900
            // to 1100 is shown and one starting at 1200 is not. Rows come newest start first.
            String now = String.valueOf(System.currentTimeMillis());
            String[] selectionArgs = new String[]{
                    now,
                    now
            };
            return new CursorLoader(getMptActivity(), AlertDataStore.alertUri, null, "startDate < ? AND finishDate > ?", selectionArgs, "startDate DESC");
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            adapter.changeCursor(cursor);
            setLoading(false);
            // inActionMode can already be true here after the fragment is recreated from saved
            // state, so the contextual bar is reopened once rows are back.
            if (inActionMode) {
                startActionMode();
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
        }
    };

    TextView emptyText;

    ProgressBar loadingSwirl;

    ListView listView;

    boolean inActionMode;

    private AlertsAdapter adapter;
    /**
     * Non-null only while the contextual bar is open; onItemClick uses it to tell a normal tap
     * from a selection tap.
     */
    private ActionMode actionMode;

    private void setListVisible(boolean visible) {
        listView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public static Fragment newInstance() {
        // Builds the generated subclass, so view binding and state restore take place.
        return AlertsFragment_.builder().build();
    }

    private void startLoading() {
        setLoading(true);
        // initLoader reuses an existing loader with id 1379, so a recreated fragment gets its last
        // cursor instead of starting a new query.
        getLoaderManager().initLoader(1379, null, loaderCallbacks);
    }

    private void startActionMode() {
        // The null check stops a second bar from opening when both a long click and onLoadFinished
        // call this method.
        if (actionMode == null) {
            actionMode = getMptActivity().startActionMode(new ActionModeCallback());
        }
    }

    private void decrementUnread(long id) {
        // An id of 0 is skipped entirely: no count change, no event and no queued status.
        if (id == 0) {
            return;
        }
        AppPreferences preferences = ServiceLocator.getPreferences();
        // The count is stored as a string, so it is parsed, lowered by one and written back.
        // parseInt throws NumberFormatException if the stored text is not a number.
        int count = Integer.parseInt(preferences.getUnreadAlertsCount()) - 1;
        preferences.edit()
                .setUnreadAlertsCount(String.valueOf(count))
                .apply();

        App app = ServiceLocator.getApp();
        app.getBus().post(new ArticleModel());

        markAsRead(id);
    }

    private void setLoading(boolean loading) {
        // emptyText is hidden first and shown again only when the adapter has no rows, loading or
        // not. When there are rows, the list is hidden during loading and shown afterwards.
        emptyText.setVisibility(View.INVISIBLE);
        loadingSwirl.setVisibility(loading ? View.VISIBLE : View.GONE);
        if (listView.getAdapter().getCount() > 0) {
            setListVisible(!loading);
        } else {
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only a fresh creation starts AlertsCommand; on recreation the bundle is non-null and no
        // command is started.
        if (savedInstanceState == null) {
            new AlertsCommand().start();
        }
    }

    void markAsRead(long id) {
        AppPreferences prefs = ServiceLocator.getPreferences();
        // The whole queue is read, appended to and written back, so the new entry is saved before
        // AlertsUpdateCommand starts.
        JSONArray alertsQueue = prefs.getAlertsQueue();
        appendStatus(alertsQueue, String.valueOf(id), "isRead");
        prefs.edit()
                .setAlertsQueue(alertsQueue.toString())
                .apply();

        new AlertDataStore().markAlertRead(String.valueOf(id));
        new AlertsUpdateCommand().start();
    }

    /**
     * Appends {"alertId": id, "newStatus": action}. If put throws JSONException, the entry is
     * dropped and the array is left unchanged.
     */
    public void appendStatus(JSONArray array, String id, String action) {
        try {
            JSONObject status = new JSONObject();
            status.put("alertId", id);
            status.put("newStatus", action);
            array.put(status);
        } catch (JSONException ignored) {
        }
    }

    void archiveAlerts(long[] alerts) {
        App app = ServiceLocator.getApp();
        AppPreferences prefs = ServiceLocator.getPreferences();
        JSONArray alertsQueue = prefs.getAlertsQueue();
        SyncListener store = new AlertDataStore();
        for (long id : alerts) {
            // Ids of zero or less are skipped. Each remaining id is reported to the store and
            // queued as "isArchived".
            if (id > 0) {
                store.onSyncProgress(id);
                appendStatus(alertsQueue, String.valueOf(id), "isArchived");
            }
        }

        int status = store.getStatus();
        int progress = store.getProgress();
        prefs.edit()
                .setAlertsQueue(alertsQueue.toString())
                .setAlertsCount(String.valueOf(status))
                .setUnreadAlertsCount(String.valueOf(progress))
                .apply();

        app.post(new ArticleModel());

        // The CountHolder event with 70004 is posted only when the store's status is 0, after the
        // ArticleModel event.
        if (status == 0) {
            app.post(new CountHolder(70004));
        }

        new AlertsUpdateCommand().start();
    }

    void setupList() {
        setListVisible(false);
        // The adapter is set before startLoading because setLoading reads getAdapter().getCount().
        // The list stays hidden until the first load.
        adapter = new AlertsAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        startLoading();
    }

    @Override
    public String getScreenName() {
        return "AlertsFragment";
    }

    private final class ActionModeCallback implements ActionMode.Callback {

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem menuItem) {
            // The checked positions can include entries whose value is false, so the array is
            // sized for every entry and trimmed later. For {2:true, 5:false, 7:true} it starts at
            // length 3, and copyOf keeps the two ids for rows 2 and 7.
            SparseBooleanArray positions = listView.getCheckedItemPositions();
            long[] alerts = new long[positions.size()];
            int count = 0;
            for (int i = 0; i < positions.size(); i++) {
                if (positions.valueAt(i)) {
                    alerts[count++] = adapter.getItemId(positions.keyAt(i));
                }
            }
            alerts = Arrays.copyOf(alerts, count);

            if (alerts.length > 0) {
                archiveAlerts(alerts);
            }

            // Finishing the mode triggers onDestroyActionMode, which unchecks every row and clears
            // actionMode.
            mode.finish();
            return true;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            getMptActivity().getMenuInflater().inflate(R.menu.alerts_context, menu);
            inActionMode = true;
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            for (int i = 0; i < listView.getAdapter().getCount(); i++) {
                listView.setItemChecked(i, false);
            }

            // The field is cleared only when it refers to this mode, so a newer mode is not lost.
            if (actionMode == mode) {
                actionMode = null;
            }
            inActionMode = false;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu was not changed.
            return false;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (actionMode == null) {
            // Outside action mode a tap opens the alert. The row is unchecked first, and an unread
            // alert lowers the count. Valid alerts open in ReadingActivity by tbID; others open a
            // URI built from the alert, and their navigation is tracked as 0.
            listView.setItemChecked(i, false);
            Alert alert = adapter.getArticleAt(i);
            if (!alert.isRead()) {
                decrementUnread(adapter.getItemId(i));
            }
            if (AlertExtensionsKt.isValidAlert(alert)) {
                ReadingActivity.start(getActivity(), alert.getTbID());
                ServiceLocator.getAnalytics().trackAlertNav(alert.getAlertID());
            } else {
                IntentHelper.INSTANCE.openUri(InfoAlertStrategy.companion.buildAlertUri(alert), getActivity());
                ServiceLocator.getAnalytics().trackAlertNav(0);
            }
        }

        // After every tap the checked positions are scanned, stopping at the first true value. If
        // nothing is still checked while the mode is open, the mode is finished, which ends
        // selection when the last row is unchecked.
        SparseBooleanArray items = listView.getCheckedItemPositions();
        boolean anyChecked = false;
        for (int j = 0; j < items.size() && !anyChecked; j++) {
            anyChecked = items.valueAt(j);
        }
        if (!anyChecked && actionMode != null) {
            actionMode.finish();
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        SparseBooleanArray items = listView.getCheckedItemPositions();
        boolean anyChecked = false;
        for (int j = 0; j < items.size() && !anyChecked; j++) {
            anyChecked = items.valueAt(j);
        }

        startActionMode();
        // Returning false means the long click is not reported as consumed.
        return false;
    }
}
