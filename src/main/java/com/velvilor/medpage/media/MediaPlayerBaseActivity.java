/*
 * Hosts the media player view and hands it to the PlaybackManager singleton: onResume attaches it
 * without closing a showing pip, onPause detaches it. An expanding pip event detaches the view
 * and, when overlay drawing is permitted, shows the floating player and finishes the activity; a
 * collapsing event attaches the view and closes any pip.
 */
package com.velvilor.medpage.media;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.events.ExpandedFlag;
import com.velvilor.medpage.ui.MedPageActivity;
import com.velvilor.medpage.ui.views.MediaPlayerView;
import com.velvilor.medpage.utils.IntentHelper;
import com.squareup.otto.Subscribe;

public class MediaPlayerBaseActivity extends MedPageActivity {

    MediaPlayerView mediaPlayerView;

    public MediaPlayerBaseActivity() {
    }

    /**
     * The new-task flag lets this be called from a non-activity context such as the application.
     */
    public static void launch(Context context){
        MediaPlayerActivity_.builder(context)
                .flags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .start();
    }

    @Override
    public String getScreenTitle() {
        return "MediaPlayerActivity";
    }

    void attachPlayer() {
        ServiceLocator.getAnalytics().setScreen(this, "MediaPlayerActivity", "MediaPlayerActivity");
    }

    private void releaseAndFinish() {
        // The pip is shown first and finish runs 500 ms later from the view's queue, so
        // mediaPlayerView must already be set.
        PlaybackManager.getInstance().showPip();
        mediaPlayerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 500);
    }

    private boolean checkOverlayPermission() {
        // Below API 23 no runtime grant is needed and this returns true; otherwise it opens the
        // permission settings and returns false, so no pip is shown from this call.
        if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(this)) {
            IntentHelper.INSTANCE.openOverlayPermissionSettings(this);
            return false;
        }
        return true;
    }

    @TargetApi(23)
    private void requestOverlayAndPip() {
        if (Settings.canDrawOverlays(this)) {
            releaseAndFinish();
        } else {
            Toast.makeText(this, "Permission is not granted", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only request code 34 is acted on: it shows the pip if overlay drawing is now
            // allowed, or a toast if not.
            case 34:
                requestOverlayAndPip();
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mediaPlayerView != null) {
            // Refreshes the player 300 ms after the change; skipped while no view is bound.
            mediaPlayerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mediaPlayerView.refresh();
                }
            }, 300);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        PlaybackManager.getInstance().removeView(mediaPlayerView);
        ServiceLocator.getAnalytics().stop();
    }

    @Subscribe
    public void onPipEvent(final ExpandedFlag event) {
        if (event.isExpanded()) {
            PlaybackManager.getInstance().removeView(mediaPlayerView);
            if (checkOverlayPermission()) {
                releaseAndFinish();
            }
        } else {
            PlaybackManager.getInstance().setView(mediaPlayerView, true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passing false leaves a showing pip in place, in which case setView returns without
        // attaching this view.
        PlaybackManager.getInstance().setView(mediaPlayerView, false);
    }
}
