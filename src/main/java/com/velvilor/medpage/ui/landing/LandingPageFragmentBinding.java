/*
 * Is the subclass that the builder creates, adding argument reading, view lookup, saved-state
 * persistence and background execution to LandingPageFragment. In onCreate it swaps in its own
 * notifier around initFromBundle, so the listener registered there attaches to viewBinder. That
 * step also reads channelId and restores scroll state. onViewCreated later fires viewBinder, which
 * runs onViewChanged to find the list and refresh views and call setupRecyclerView. Scroll state
 * is written to the bundle on save, and view references are cleared when the view is destroyed.
 */
package com.velvilor.medpage.ui.landing;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvilor.medpage.R;
import com.velvilor.medpage.model.Placeholder;
import com.velvilor.medpage.model.ProfileModel;
import com.squareup.otto.Subscribe;

public final class LandingPageFragmentBinding extends LandingPageFragment implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

    private final org.androidannotations.api.view.OnViewChangedNotifier viewBinder = new org.androidannotations.api.view.OnViewChangedNotifier();
    private View rootView;

    public static LandingPageFragmentBuilder builder() {
        return new LandingPageFragmentBuilder();
    }

    /**
     * A missing bundle or key leaves channelId at 0.
     */
    private void readArguments() {
        final Bundle args = getArguments();
        if (args == null) {
            return;
        }
        if (args.containsKey("channelId")) {
            channelId = args.getInt("channelId");
        }
    }

    private void initFromBundle(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
        readArguments();
        restoreState(savedInstanceState);
    }

    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        // The keys match those written in onSaveInstanceState below; absent keys read as 0, which
        // turns off the scroll restore.
        savedPosition = savedInstanceState.getInt("savedPosition");
        savedOffset = savedInstanceState.getInt("savedOffset");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the landing layout when the parent supplies no view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_landing_page, container, false);
        }
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is put back after super.onCreate, so only registrations made
        // during this call go to viewBinder.
        org.androidannotations.api.view.OnViewChangedNotifier previousViewBinder = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewBinder);
        initFromBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousViewBinder);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewBinder.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        // Both views must be found before setupRecyclerView, which uses them and starts the
        // loaders.
        recyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.recycler_view);
        refreshLayout = (SwipeRefreshLayout) hasViews.internalFindViewById(R.id.contentView);
        setupRecyclerView();
    }

    @Override
    void setSaved(final boolean saved, final Context context) {
        // Moves the store write off the calling thread; any Throwable is passed to the default
        // uncaught-exception handler.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    LandingPageFragmentBinding.super.setSaved(saved, context);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView.
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // super runs first because it computes savedPosition and savedOffset from the layout
        // manager.
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putInt("savedPosition", this.savedPosition);
        savedInstanceState.putInt("savedOffset", this.savedOffset);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops references to the destroyed view while the fragment instance lives on;
        // onViewChanged sets them again for the next view.
        rootView = null;
        recyclerView = null;
        refreshLayout = null;
    }

    @Override
    @Subscribe public void onOffline(Placeholder placeholder) {
        super.onOffline(placeholder);
    }

    @Override
    @Subscribe public void onProfileUpdated(ProfileModel profileUpdate) {
        super.onProfileUpdated(profileUpdate);
    }

    /**
     * Stores channelId under the key readArguments reads; build returns the generated subclass.
     */
    public static class LandingPageFragmentBuilder extends org.androidannotations.api.builder.FragmentBuilder<LandingPageFragmentBuilder, LandingPageFragment> {
        public LandingPageFragmentBuilder withChannelId(int channelId) {
            args.putInt("channelId", channelId);
            return this;
        }

        public LandingPageFragment build() {
            LandingPageFragmentBinding fragment_ = new LandingPageFragmentBinding();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
