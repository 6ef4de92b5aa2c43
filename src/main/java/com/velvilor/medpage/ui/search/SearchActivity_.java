/*
 * Extends the search screen with launch and lifecycle wiring. restoreState runs before the base
 * onCreate, so searchTerm comes from the intent extras and remoteLoaded from any saved state
 * before the views and loader are set up. onSaveInstanceState stores remoteLoaded and statusText.
 * loadSearchResults is moved onto a background executor. Each setContentView variant notifies view
 * listeners, and IntentBuilder puts the term under the extra key that injectExtras reads.
 */
package com.velvilor.medpage.ui.search;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.velvilor.medpage.model.PagedSearchModel;
import com.squareup.otto.Subscribe;

import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchActivity_
    extends SearchActivityBase
    implements org.androidannotations.api.view.HasViews
{

    /**
     * Receives view-changed notifications for this activity; onCreate installs it as the current
     * notifier for the duration of the base onCreate.
     */
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
    public static com.velvilor.medpage.ui.search.SearchActivity_.IntentBuilder intentBuilder(Context context) {
        return new com.velvilor.medpage.ui.search.SearchActivity_.IntentBuilder(context);
    }

    /**
     * Extras are read first and the saved bundle second; the bundle holds no term, so the term
     * always comes from the intent.
     */
    private void restoreState(Bundle savedInstanceState) {
        injectExtras();
        restoreSavedState(savedInstanceState);
    }

    private void restoreSavedState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        this.remoteLoaded = savedInstanceState.getBoolean("remoteLoaded");
        this.statusText = savedInstanceState.getString("statusText");
    }

    /**
     * The term is only overwritten when the key is present, so an intent without it leaves the
     * empty default and the screen shows the not-started state.
     */
    private void injectExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ == null) {
            return ;
        }
        if (extras_.containsKey("searchTerm")) {
            this.searchTerm = extras_.getString("searchTerm");
        }
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T)findViewById(id));
    }

    /**
     * Runs the base clear-and-queue work off the main thread with no delay; any throwable goes to
     * the default uncaught-exception handler.
     */
    @Override
    void loadSearchResults() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    SearchActivity_.super.loadSearchResults();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in so setContentView calls made inside the base onCreate reach
        // this one, and the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewNotifier);
        restoreState(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("remoteLoaded", this.remoteLoaded);
        outState.putString("statusText", this.statusText);
    }

    @Override
    @Subscribe
    public void onSearchResult(PagedSearchModel event) {
        super.onSearchResult(event);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.viewNotifier.notifyViewChanged(this);
    }

    /**
     * Any later setIntent call refreshes searchTerm from the new intent's extras.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras();
    }

    public static class IntentBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder
        <SearchActivity_.IntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, SearchActivity_.class)
            ;
        }

        /**
         * Uses the same "searchTerm" key that injectExtras and onNewIntent read.
         */
        public SearchActivity_.IntentBuilder setSearchTerm(String searchTerm) {
            return super.extra("searchTerm", searchTerm);
        }

        /**
         * Starting paths are tried in this order: support fragment, platform fragment, activity
         * context, then a plain context; on the last path the request code is dropped.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        android.support.v4.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
