/*
 * Concrete player screen, started through its IntentBuilder. During onCreate it installs its own
 * view-change notifier around super.onCreate, then sets the activity_media_player layout. Every
 * setContentView variant fires that notifier, whose callback finds the media_player view and calls
 * attachPlayer. The pip event handler is redeclared with @Subscribe and delegates to the base
 * handler.
 */
package com.velvilor.medpage.media;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;

import com.velvilor.medpage.R;
import com.velvilor.medpage.events.ExpandedFlag;
import com.velvilor.medpage.ui.views.MediaPlayerView;
import com.squareup.otto.Subscribe;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MediaPlayerActivity_ extends MediaPlayerBaseActivity
    implements HasViews, OnViewChangedListener {


    /**
     * Holds the listeners registered in injectViews and calls them each time a content view is
     * set.
     */
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    public MediaPlayerActivity_() {
    }

    private void injectViews(Bundle savedInstanceState) {
        // Registers on whichever notifier is current, which onCreate has just made viewInjector.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static MediaPlayerActivity_.IntentBuilder builder(Context context) {
        return new MediaPlayerActivity_.IntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Runs after each setContentView; the cast requires the layout's media_player element to
        // be a MediaPlayerView, and attachPlayer then reports the screen to analytics.
        this.mediaPlayerView = ((MediaPlayerView) finder.internalFindViewById(R.id.media_player));
        this.attachPlayer();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) this.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // viewInjector must be current before injectViews so the registration lands on it; the
        // previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousViewInjector = OnViewChangedNotifier.replaceNotifier(this.viewInjector);
        this.injectViews(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewInjector);
        // Setting the layout after the restore still reaches onViewChanged, because the
        // setContentView overrides notify viewInjector directly.
        this.setContentView(R.layout.activity_media_player);
    }

    @Override
    @Subscribe
    public void onPipEvent(ExpandedFlag event) {
        super.onPipEvent(event);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.viewInjector.notifyViewChanged(this);
    }

    public static class IntentBuilder extends ActivityIntentBuilder<MediaPlayerActivity_.IntentBuilder> {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public IntentBuilder(Context context) {
            super(context, MediaPlayerActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starts from the most specific holder: a support fragment, then a platform fragment,
            // then an Activity context; any other context falls back to startActivity, which
            // delivers no result.
            if (this.supportFragment != null) {
                this.supportFragment.startActivityForResult(this.intent, requestCode);
            } else if (this.fragment != null) {
                this.fragment.startActivityForResult(this.intent, requestCode, this.lastOptions);
            } else if (this.context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) this.context), this.intent, requestCode, this.lastOptions);
            } else {
                this.context.startActivity(this.intent, this.lastOptions);
            }

            return new PostActivityStarter(this.context);
        }
    }
}
