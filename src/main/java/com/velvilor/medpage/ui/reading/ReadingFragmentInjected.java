/*
 * Subclass that the builder instantiates, adding argument reading, view binding and thread hops to
 * ReadingFragment through the AndroidAnnotations runtime. onCreate installs its own notifier while
 * it reads the arguments and registers itself, then restores the previous notifier. onViewCreated
 * later fires that notifier, which binds the three state views and the retry click and starts the
 * first load. setSaved and markArticleRead run on background tasks, while showView and
 * showSaveToast are posted to the UI thread. onDestroyView clears the bound views so later
 * callbacks see null views.
 */
package com.velvilor.medpage.ui.reading;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.velvilor.medpage.R;
import com.velvilor.medpage.model.OffsetHolder;
import com.velvilor.medpage.model.StatusCode;
import com.velvilor.medpage.events.CreatedAtHolder;
import com.velvilor.medpage.events.LastSeenHolder;
import com.velvilor.medpage.events.SequenceHolder;
import com.velvilor.medpage.events.UpdatedAtHolder;

public final class ReadingFragmentInjected extends ReadingFragment implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {
    /**
     * Root view returned by onCreateView. internalFindViewById searches only this view, and it is
     * null outside the view's lifetime.
     */
    private View rootView;
    /**
     * Notifier owned by this fragment; it is swapped in during onCreate and fired from
     * onViewCreated.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier lifecycleBinder = new org.androidannotations.api.view.OnViewChangedNotifier();
    public static ReadingFragmentBuilder builder() {
        return new ReadingFragmentBuilder();
    }

    /**
     * Leaves itemId and channelTitle unchanged when there are no arguments or a key is missing, so
     * itemId then stays 0.
     */
    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("itemId")) {
                itemId = args.getLong("itemId");
            }
            if (args.containsKey("channelTitle")) {
                channelTitle = args.getString("channelTitle");
            }
        }
    }

    private void injectMembers(Bundle savedInstanceState) {
        // Registers on whichever notifier is current; onCreate has swapped that to
        // lifecycleBinder, so the registration lands on this fragment's own notifier.
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
        readArguments();
    }

    // inflates the layout unless the parent created a view
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps a view from the parent if it made one; otherwise inflates fragment_reading without
        // attaching it to the container.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_reading, container, false);
        }
        return rootView;
    }

    // fragment created
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must enclose injectMembers. Restoring the previous notifier afterwards leaves
        // other components' notifiers as they were.
        org.androidannotations.api.view.OnViewChangedNotifier previousViewBinder = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(lifecycleBinder);
        injectMembers(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousViewBinder);
    }

    // view created
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires only after the view exists, so onViewChanged can find the bound views through
        // rootView.
        lifecycleBinder.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    // binds the views and the retry click
    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
        // An id that is not found binds null; the retry listener is set only when its view exists.
        nullLayout = (ViewGroup) finder.internalFindViewById(R.id.article_reading_null_layout);
        progressBar = (ProgressBar) finder.internalFindViewById(R.id.article_reading_progress);
        placeholder = (ViewGroup) finder.internalFindViewById(R.id.reading_placeholder);
        View retryView = finder.internalFindViewById(R.id.article_load_retry);
        if (retryView != null) {
            retryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ReadingFragmentInjected.this.reload();
                }
            });
        }
        // Binding ends by showing the progress bar and starting the item load, so each new view
        // triggers a load.
        showLoading();
    }

    /**
     * Runs the save work off the calling thread; the toast it ends with reaches the UI thread
     * through showSaveToast below.
     */
    @Override
    void setSaved(final boolean archived) {
        // The parent call runs inside an org.androidannotations.api.BackgroundExecutor task. Any Throwable is handed to the default
        // uncaught handler rather than dropped.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ReadingFragmentInjected.super.setSaved(archived);
                } catch (Throwable e) {
                    java.lang.Thread.getDefaultUncaughtExceptionHandler().uncaughtException(java.lang.Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Same background wrapping as setSaved, so the store write does not run on the caller's
     * thread.
     */
    @Override
    void markArticleRead() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ReadingFragmentInjected.super.markArticleRead();
                } catch (Throwable e) {
                    java.lang.Thread.getDefaultUncaughtExceptionHandler().uncaughtException(java.lang.Thread.currentThread(), e);
                }
            }
        });
    }

    // finds a view in the root view
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView.
        if (this.rootView == null) {
            return null;
        }
        return this.rootView.findViewById(id);
    }

    @Override
    void showView(final View strategyView) {
        // Routed through org.androidannotations.api.UiThreadExecutor with a delay of 0. The parent's placeholder check covers a
        // view destroyed in between.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ReadingFragmentInjected.super.showView(strategyView);
            }
        }, 0L);
    }

    /**
     * Posted to the UI thread because setSaved, which calls this, runs on a background task.
     */
    @Override
    void showSaveToast(final boolean archived) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ReadingFragmentInjected.super.showSaveToast(archived);
            }
        }, 0L);
    }

    // view destroyed
    @Override
    public void onDestroyView() {
        // Clearing the views lets the parent's placeholder check in showView skip work after the
        // view is gone.
        super.onDestroyView();
        this.rootView = null;
        this.nullLayout = null;
        this.progressBar = null;
        this.placeholder = null;
    }

    @Override
    @com.squareup.otto.Subscribe
    public void onArticleRead(UpdatedAtHolder holder) {
        super.onArticleRead(holder);
    }

    @Override
    @com.squareup.otto.Subscribe
    public void onClosePopupRecommendation(CreatedAtHolder holder) {
        super.onClosePopupRecommendation(holder);
    }

    @Override
    @com.squareup.otto.Subscribe
    public void onPlayVideo(SequenceHolder sequenceHolder) {
        super.onPlayVideo(sequenceHolder);
    }

    @Override
    @com.squareup.otto.Subscribe
    public void onPopupRecommendation(OffsetHolder offsetHolder) {
        super.onPopupRecommendation(offsetHolder);
    }

    @Override
    @com.squareup.otto.Subscribe
    public void onReadCme(LastSeenHolder lastSeenHolder) {
        super.onReadCme(lastSeenHolder);
    }

    @Override
    @com.squareup.otto.Subscribe
    public void onTextSizeChanged(StatusCode statusCode) {
        super.onTextSizeChanged(statusCode);
    }

    /**
     * Collects arguments in the library's bundle and builds the injected subclass, so callers get
     * a ReadingFragment with its arguments set.
     */
    public static class ReadingFragmentBuilder extends org.androidannotations.api.builder.FragmentBuilder<ReadingFragmentBuilder, ReadingFragment> {
        public ReadingFragment build() {
            ReadingFragmentInjected fragment = new ReadingFragmentInjected();
            fragment.setArguments(this.args);
            return fragment;
        }


        /**
         * The key must match the one readArguments looks up.
         */
        public ReadingFragmentBuilder setItemId(long itemId) {
            this.args.putLong("itemId", itemId);
            return this;
        }


    }
}
