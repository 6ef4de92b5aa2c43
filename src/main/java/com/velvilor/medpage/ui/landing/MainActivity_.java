/*
 * Subclass that adds lifecycle wiring to MainActivity. Before super.onCreate it reads the
 * channelToShow extra into defaultChannel and restores currentChannel from saved state, and it
 * saves currentChannel again on save. setTitleText is posted to the UI thread and refreshTitle is
 * run as a BackgroundExecutor task. Each setContentView overload notifies view listeners once the
 * content is set, and the event handlers are redeclared with @Subscribe, delegating to the
 * superclass.
 */
package com.velvilor.medpage.ui.landing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.otto.Subscribe;

public final class MainActivity_ extends MainActivity implements org.androidannotations.api.view.HasViews {

    private final org.androidannotations.api.view.OnViewChangedNotifier viewNotifier = new org.androidannotations.api.view.OnViewChangedNotifier();

    public static MainActivity_.Builder builder(android.content.Context context) {
        return new MainActivity_.Builder(context);
    }

    @Override
    void setTitleText(final String title) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // The superclass call runs on the UI thread through UiThreadExecutor with a delay
                // of 0, whatever thread called setTitleText.
                MainActivity_.super.setTitleText(title);
            }
        }, 0);
    }

    private void restoreChannel(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        // The key matches onSaveInstanceState. With no bundle, currentChannel is left as it was.
        currentChannel = (int) savedInstanceState.getInt("currentChannel");
    }


    @Override
    void refreshTitle() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    MainActivity_.super.refreshTitle();
                } catch (Throwable e1) {
                    // Failures inside the background task go to the default uncaught exception
                    // handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e1);
                }
            }
        }
        );
    }


    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    @Subscribe
    public void onAlertsCountChanged(final com.velvilor.medpage.model.ArticleModel event) {
        super.onAlertsCountChanged(event);
    }

    @Override
    @Subscribe
    public void onChannelEmptyEvent(final com.velvilor.medpage.events.CountHolder event) {
        super.onChannelEmptyEvent(event);
    }

    private void redirectToLogin() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // defaultChannel changes only when the extra is present; setChannelToShow on the
            // Builder writes this key.
            if (extras.containsKey("channelToShow")) {
                defaultChannel = (int) extras.getInt("channelToShow");
            }
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewNotifier);
        // Extras are read first, then saved state, both before super.onCreate so the base class
        // sees the final values. The notifier swap limits viewNotifier to this span.
        redirectToLogin();
        restoreChannel(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @Subscribe
    public void onInAppNavigation(final com.velvilor.medpage.events.PositionHolder event) {
        super.onInAppNavigation(event);
    }

    @Override
    @Subscribe
    public void onProfileUpdated(final com.velvilor.medpage.model.ProfileModel event) {
        super.onProfileUpdated(event);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("currentChannel", currentChannel);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Listeners are notified only after the content view exists, so internalFindViewById can
        // find its views.
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        // Reading the extras again lets a new intent's channelToShow update defaultChannel.
        redirectToLogin();
    }

    public static class Builder extends org.androidannotations.api.builder.ActivityIntentBuilder<MainActivity_.Builder> {

        private android.support.v4.app.Fragment fragment;
        private android.app.Fragment fragment_;

        public Builder(android.content.Context context) {
            super(context, MainActivity_.class);
        }

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            // The starter is picked in this order: support fragment, platform fragment, then an
            // Activity context, so the result comes back to the caller. Any other Context gets a
            // plain startActivity and no result.
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            } else if (context instanceof android.app.Activity) {
                android.support.v4.app.ActivityCompat.startActivityForResult(((android.app.Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

        public MainActivity_.Builder setChannelToShow(int channelToShow) {
            return super.extra("channelToShow", channelToShow);
        }
    }
}
