/*
 * Subclass that ties AlertsFragment to its layout and lifecycle. onCreate restores inActionMode
 * under its own view notifier. onCreateView inflates alerts_fragment when the superclass supplies
 * no view. onViewCreated then triggers onViewChanged, which binds the three views and calls
 * setupList. markAsRead and archiveAlerts are rerouted into BackgroundExecutor tasks, and
 * onDestroyView drops every view reference so the next view is bound afresh.
 */
package com.velvilor.medpage.ui.landing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvilor.medpage.R;

/**
 * Extends AlertsFragment: binds view fields once the view exists, saves and restores inActionMode,
 * and hands markAsRead and archiveAlerts to org.androidannotations.api.BackgroundExecutor.a.
 */
public final class AlertsFragment_ extends AlertsFragment implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

    private View rootView;

    private final org.androidannotations.api.view.OnViewChangedNotifier viewNotifier = new org.androidannotations.api.view.OnViewChangedNotifier();


    public static AlertsFragment_.Builder builder() {
        return new AlertsFragment_.Builder();
    }

    @Override
    void markAsRead(final long id) {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    // The superclass method runs inside the task. Any Throwable is passed to the
                    // default uncaught exception handler rather than staying inside the executor.
                    AlertsFragment_.super.markAsRead(id);
                } catch (Throwable e1) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e1);
                }
            }
        }
        );
    }

    private void restoreInActionMode(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        // The key matches the one written in onSaveInstanceState; with no bundle the field keeps
        // its current value.
        inActionMode = (boolean) savedInstanceState.getBoolean("isInActionMode");
    }

    private void restoreInstanceState(Bundle savedInstanceState) {
        // Registers this fragment with the notifier that onCreate made current, so the later
        // notifyViewChanged from onViewCreated reaches onViewChanged.
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
        restoreInActionMode(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // viewNotifier is current only while state is restored and super.onCreate runs. The
        // previous notifier is then put back, so registrations made in between go to this
        // fragment's own notifier.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewNotifier);
        restoreInstanceState(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.alerts_fragment, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewNotifier.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews source) {
        emptyText = (TextView) source.internalFindViewById(R.id.empty_text);
        loadingSwirl = (ProgressBar) source.internalFindViewById(R.id.loading_swirl);
        listView = (ListView) source.internalFindViewById(R.id.list_view);
        // setupList runs only after all three fields are assigned, because it and setLoading
        // dereference them.
        setupList();
    }

    @Override
    void archiveAlerts(final long[] alerts) {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    AlertsFragment_.super.archiveAlerts(alerts);
                } catch (Throwable e1) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e1);
                }
            }
        }
        );
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView, or after onDestroyView, there is no root, so lookups return null.
        if (rootView == null) {
            return null;
        }
        return (T) rootView.findViewById(id);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isInActionMode", inActionMode);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        emptyText = null;
        loadingSwirl = null;
        listView = null;
    }

    public static class Builder extends org.androidannotations.api.builder.FragmentBuilder<AlertsFragment_.Builder, AlertsFragment> {
        public AlertsFragment build() {
            AlertsFragment_ fragment_ = new AlertsFragment_();
            // The arguments collected by the FragmentBuilder become the new fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }
}
