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

/**
 * Built only through builder(). It reads arguments, inflates and binds the views, and routes some
 * parent calls through org.a.a helpers.
 */
public final class ReadingFragmentInjected extends ReadingFragment implements org.a.a.b.a_2, org.a.a.b.b_2 {
    private View rootView;
    private final org.a.a.b.c lifecycleBinder = new org.a.a.b.c();
    public static ReadingFragmentBuilder builder() {
        return new ReadingFragmentBuilder();
    }

    /**
     * Missing keys leave the defaults: itemId 0 and channelTitle null.
     */
    private void readArguments() {
        Bundle args = k();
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
        org.a.a.b.c.a((org.a.a.b.b_2) this);
        readArguments();
    }

    // inflates the layout unless the parent created a view
    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.a(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_reading, container, false);
        }
        return rootView;
    }

    // fragment created
    @Override
    public void a(Bundle savedInstanceState) {
        // lifecycleBinder is installed only while arguments are read and the parent runs. The
        // previous value returned here is restored afterwards.
        org.a.a.b.c previousViewBinder = org.a.a.b.c.a(lifecycleBinder);
        injectMembers(savedInstanceState);
        super.a(savedInstanceState);
        org.a.a.b.c.a(previousViewBinder);
    }

    // view created
    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        lifecycleBinder.a((org.a.a.b.a_2) this);
    }

    // binds the views and the retry click
    @Override
    public void a(org.a.a.b.a_2 finder) {
        // Any of these is null when its id is absent from the layout.
        nullLayout = (ViewGroup) finder.b(R.id.article_reading_null_layout);
        progressBar = (ProgressBar) finder.b(R.id.article_reading_progress);
        placeholder = (ViewGroup) finder.b(R.id.reading_placeholder);
        View retryView = finder.b(R.id.article_load_retry);
        if (retryView != null) {
            retryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ReadingFragmentInjected.this.reload();
                }
            });
        }
        // Loading starts only after the views are bound, because the load result shows itself in
        // these views.
        showLoading();
    }

    @Override
    void setSaved(final boolean archived) {
        // The parent call runs inside an org.a.a.a_2 task. Any Throwable is handed to the default
        // uncaught handler rather than dropped.
        org.a.a.a_2.a(new org.a.a.a_2.a_3("", 0L, "") {
            @Override
            public void a() {
                try {
                    ReadingFragmentInjected.super.setSaved(archived);
                } catch (Throwable e) {
                    java.lang.Thread.getDefaultUncaughtExceptionHandler().uncaughtException(java.lang.Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void markArticleRead() {
        org.a.a.a_2.a(new org.a.a.a_2.a_3("", 0L, "") {
            @Override
            public void a() {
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
    public <T extends View> T b(int id) {
        // Returns null before inflation and after the view is destroyed.
        if (this.rootView == null) {
            return null;
        }
        return this.rootView.findViewById(id);
    }

    @Override
    void showView(final View strategyView) {
        // Routed through org.a.a.b_2 with a delay of 0. The parent's placeholder check covers a
        // view destroyed in between.
        org.a.a.b_2.a("", new Runnable() {
            @Override
            public void run() {
                ReadingFragmentInjected.super.showView(strategyView);
            }
        }, 0L);
    }

    @Override
    void showSaveToast(final boolean archived) {
        org.a.a.b_2.a("", new Runnable() {
            @Override
            public void run() {
                ReadingFragmentInjected.super.showSaveToast(archived);
            }
        }, 0L);
    }

    // view destroyed
    @Override
    public void h() {
        // Views are dropped so that showView, through its placeholder check, does nothing after
        // this.
        super.h();
        this.rootView = null;
        this.nullLayout = null;
        this.progressBar = null;
        this.placeholder = null;
    }

    /**
     * Each handler is redeclared here with the same annotation and only delegates to the parent.
     */
    @Override
    @com.squareup.a.h
    public void onArticleRead(UpdatedAtHolder holder) {
        super.onArticleRead(holder);
    }

    @Override
    @com.squareup.a.h
    public void onClosePopupRecommendation(CreatedAtHolder holder) {
        super.onClosePopupRecommendation(holder);
    }

    @Override
    @com.squareup.a.h
    public void onPlayVideo(SequenceHolder sequenceHolder) {
        super.onPlayVideo(sequenceHolder);
    }

    @Override
    @com.squareup.a.h
    public void onPopupRecommendation(OffsetHolder offsetHolder) {
        super.onPopupRecommendation(offsetHolder);
    }

    @Override
    @com.squareup.a.h
    public void onReadCme(LastSeenHolder lastSeenHolder) {
        super.onReadCme(lastSeenHolder);
    }

    @Override
    @com.squareup.a.h
    public void onTextSizeChanged(StatusCode statusCode) {
        super.onTextSizeChanged(statusCode);
    }

    public static class ReadingFragmentBuilder extends org.a.a.a.c<ReadingFragmentBuilder, ReadingFragment> {
        public ReadingFragment build() {
            ReadingFragmentInjected fragment = new ReadingFragmentInjected();
            // The builder's bundle becomes the fragment arguments, which readArguments reads
            // during creation.
            fragment.g(this.a);
            return fragment;
        }


        public ReadingFragmentBuilder setItemId(long itemId) {
            // This key must match the one readArguments looks up.
            this.a.putLong("itemId", itemId);
            return this;
        }


    }
}
