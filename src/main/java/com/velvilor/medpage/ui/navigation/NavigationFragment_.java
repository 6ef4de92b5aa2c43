/*
 * Concrete navigation fragment that supplies the view and state plumbing for
 * NavigationFragmentBase. onCreate restores the saved drawer fields while its own notifier is
 * installed. onCreateView keeps the inflated root, and onViewCreated fires the notifier, which
 * calls onViewChanged to bind the RecyclerView and run initViews. onSaveInstanceState writes the
 * fields the base class has just refreshed, under the keys readState reads back, and onDestroyView
 * drops the view references. The event handlers only forward to the base class.
 */
package com.velvilor.medpage.ui.navigation;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvilor.medpage.R;
import com.velvilor.medpage.model.ArticleModel;
import com.velvilor.medpage.model.CommentModel;
import com.velvilor.medpage.model.NamedValue;
import com.velvilor.medpage.events.Blank;
import com.velvilor.medpage.events.CountHolder;
import com.velvilor.medpage.events.Marker;
import com.velvilor.medpage.events.PositionHolder;
import com.velvilor.medpage.events.PriorityState;
import com.squareup.otto.Subscribe;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NavigationFragment_
    extends NavigationFragmentBase
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    /**
     * Per-instance notifier that collects this fragment as a listener during onCreate and is fired
     * in onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    private void restoreState(Bundle bundle_) {
        // This registers with whichever notifier is current, and onCreate has swapped in this
        // fragment's own notifier at that point.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readState(bundle_);
    }

    private void readState(Bundle savedInstanceState) {
        // With no saved state, the fields keep their Java defaults (0, false, null) for initViews.
        if (savedInstanceState == null) {
            return ;
        }
        selectedItemPosition = savedInstanceState.getInt("selectedItemPosition");
        otherShown = savedInstanceState.getBoolean("otherShown");
        favoriteShown = savedInstanceState.getBoolean("favoriteShown");
        rrShown = savedInstanceState.getBoolean("rrShown");
        searchTerm = savedInstanceState.getString("searchTerm");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class's view is used when it returns one. Otherwise fragment_navigation is
        // inflated without attaching it to the container, because the fragment manager attaches
        // it.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_navigation, container, false);
        }
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is swapped back after super.onCreate, so registrations made during
        // this call land only in this fragment's notifier.
        OnViewChangedNotifier previousValue = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        restoreState(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousValue);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super so the view exists; the notification calls onViewChanged, which binds
        // the list and starts loading data.
        onViewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // recyclerView must be assigned before initViews configures it, and it is null if the
        // layout has no recycler_view.
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recycler_view));
        initViews();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before a view exists and after onDestroyView clears rootView.
        if (rootView == null) {
            return null;
        }
        // Unchecked cast, so a wrong T fails at the caller with a ClassCastException.
        return ((T) rootView.findViewById(id));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The base onSaveInstanceState runs first and copies adapter state into these fields. The keys must match
        // those read in readState.
        super.onSaveInstanceState(outState);
        outState.putInt("selectedItemPosition", selectedItemPosition);
        outState.putBoolean("otherShown", otherShown);
        outState.putBoolean("favoriteShown", favoriteShown);
        outState.putBoolean("rrShown", rrShown);
        outState.putString("searchTerm", searchTerm);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        // Clearing these references lets the old view hierarchy be released; the adapter field is
        // left as it is.
        recyclerView = null;
    }

    @Override
    @Subscribe
    public void onAlertsUpdated(ArticleModel event) {
        super.onAlertsUpdated(event);
    }

    @Override
    @Subscribe
    public void onCMEUpdated(CommentModel event) {
        super.onCMEUpdated(event);
    }

    @Override
    @Subscribe
    public void onChannelEmptyEvent(CountHolder event) {
        super.onChannelEmptyEvent(event);
    }

    @Override
    @Subscribe
    public void onInAppNavigation(PositionHolder event) {
        super.onInAppNavigation(event);
    }

    @Override
    @Subscribe
    public void onShowAdSettingsEvent(Blank event) {
        super.onShowAdSettingsEvent(event);
    }

    @Override
    @Subscribe
    public void onShowChannelEvent(PriorityState event) {
        super.onShowChannelEvent(event);
    }

    @Override
    @Subscribe
    public void onShowSettingsEvent(Marker event) {
        super.onShowSettingsEvent(event);
    }

    @Override
    @Subscribe
    public void onStartSearch(NamedValue event) {
        super.onStartSearch(event);
    }

}
