/*
 * A video player widget that acts as MediaContract's playback view. Play, pause, seek and surface
 * events go out through the SurfaceCallback from setCallback and are dropped while none is set.
 * Playback state, progress, duration, video size and media details come back through the
 * PlaybackView methods. A video size that arrives before the widget has a width is deferred, and
 * onLayout asks the callback for it again.
 */
package com.velvilor.medpage.ui.views;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velvilor.medpage.R;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.events.ExpandedFlag;
import com.velvilor.medpage.media.MediaContract;
import com.velvilor.medpage.media.MediaPlayerActivity_;
import com.velvilor.medpage.utils.PlaybackStateUtils;

import java.util.Locale;

public class MediaPlayerView extends RelativeLayout implements TextureView.SurfaceTextureListener, View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, MediaContract.PlaybackView {

    private final TextView streamingLabel;
    private final TextView timeLabel;
    private final SeekBar progressBar;
    private final ImageView playButton;
    private final ImageView playBigButton;
    private final TextureView textureView;
    private final View loadingSwirl;
    /**
     * Target of play, pause, seek, surface and video-size requests; every use checks it for null.
     */
    private MediaContract.SurfaceCallback callback;
    /**
     * Last active state from onStateChanged; a click on either play control pauses when true and
     * plays when false.
     */
    private boolean playing;
    private final ImageView backButton;
    private long tbid;
    /**
     * From attribute index 0, default true; when true setVideoSize resizes the whole widget,
     * otherwise only the texture view.
     */
    private boolean minimized;
    /**
     * Set when setVideoSize finds no width yet, so onLayout keeps asking for the size until a
     * resize actually happens.
     */
    private boolean pendingResize;

    public MediaPlayerView(Context context) {
        this(context, null);
    }

    public MediaPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray obtainAttrs = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MediaPlayerView, 0, 0);
        minimized = obtainAttrs.getBoolean(0, true);
        obtainAttrs.recycle();
        View inflated = LayoutInflater.from(context).inflate(R.layout.widget_player, this,
                true);

        textureView = inflated.findViewById(R.id.video_player_view);
        playButton = inflated.findViewById(R.id.play);
        final ImageView fullScreenButton = inflated.findViewById(R.id.full_screen);
        timeLabel = inflated.findViewById(R.id.progress_time_label);
        progressBar = inflated.findViewById(R.id.progress_bar);
        streamingLabel = inflated.findViewById(R.id.streaming_label);
        playBigButton = inflated.findViewById(R.id.play_big);
        loadingSwirl = inflated.findViewById(R.id.loading_swirl);
        backButton = inflated.findViewById(R.id.video_player_back);

        // By default it is visible
        fullScreenButton.setVisibility(minimized ? VISIBLE : GONE);
        fullScreenButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        playBigButton.setOnClickListener(this);

        progressBar.setOnSeekBarChangeListener(this);
        textureView.setSurfaceTextureListener(this);
        if (Build.VERSION.SDK_INT < 21) {
            View v = inflated.findViewById(R.id.pip);
            v.setVisibility(GONE);
        } else {
            inflated.findViewById(R.id.pip).setOnClickListener(this);
        }
    }


    /**
     * Progress is in milliseconds, shown as minutes and seconds with Locale.US digits; 125400
     * gives 125 s and 02:05, and minutes never wrap into hours, so 3700000 shows 61:40.
     */
    private void updateTimeLabel(int progress) {
        int currentSeconds = progress / 1000;
        String label = String.format(Locale.US, "%02d:%02d", currentSeconds / 60, currentSeconds % 60);
        timeLabel.setText(label);
    }


    @Override
    public void reattachSurface() {
        if (callback != null) {
            callback.onSurfaceAvailable(textureView.getSurfaceTexture());
        }
    }

    @Override
    public void setState(int progress) {
        progressBar.setProgress(progress);
        updateTimeLabel(progress);
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        // Either zero dimension leaves no usable aspect ratio, so the call is ignored and any
        // pending resize stays pending.
        if (videoWidth == 0 || videoHeight == 0) {
            return;
        }

        int width = getWidth();
        if (width == 0) {
            // not laid out yet, resize on the next layout pass
            pendingResize = true;
            return;
        }
        // Example: view 1080 wide and a 1920x1080 video give 0.5625, so the height becomes (int)
        // 607.5 = 607.
        float resizeRatio = ((float) width) / videoWidth;

        if (minimized) {
            ViewGroup.LayoutParams params = getLayoutParams();
            params.height = (int) (videoHeight * resizeRatio);
            setLayoutParams(params);
        } else {
            ViewGroup.LayoutParams params = textureView.getLayoutParams();
            params.height = (int) (videoHeight * resizeRatio);
            textureView.setLayoutParams(params);
        }

        pendingResize = false;
        requestLayout();
    }

    @Override
    public void updateMedia(long tbid, String thumbUrl, String title, String description, boolean streaming) {
        this.tbid = tbid;

        // Streaming media shows the back image and streaming label in place of the seek bar; other
        // media the reverse.
        backButton.setVisibility(streaming ? VISIBLE : GONE);
        streamingLabel.setVisibility(streaming ? VISIBLE : GONE);
        progressBar.setVisibility(streaming ? GONE : VISIBLE);


        if (streaming) {
            // CENTER_CROP fills the minimized player, FIT_CENTER shows the whole thumbnail when
            // not minimized; Picasso loads it asynchronously.
            backButton.setScaleType(minimized ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
            ServiceLocator.getPicasso().load(thumbUrl).into(backButton);
        }
    }

    /**
     * Does nothing without a callback, so a pending resize waits until one is set.
     */
    public void refresh() {
        if (callback != null) {
            callback.requestVideoSize();
        }
    }


    @Override
    public void onStateChanged(int state) {
        if (state == PlaybackStateCompat.STATE_BUFFERING) {
            showLoading();
        } else {
            hideLoading();
        }

        playing = PlaybackStateUtils.isActiveState(state);
        playBigButton.setVisibility(playing ? GONE : VISIBLE);
        playButton.setImageResource(playing ? R.drawable.ic_pause : R.drawable.ic_play);
    }

    public void showLoading() {
        loadingSwirl.setVisibility(VISIBLE);
    }

    public void hideLoading() {
        loadingSwirl.setVisibility(GONE);
    }

    public boolean isPlaying() {
        return playing;
    }

    public long getTbid() {
        return tbid;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.full_screen:

                // This starts from the application context, which requires FLAG_ACTIVITY_NEW_TASK.
                MediaPlayerActivity_.builder(ServiceLocator.getApp())
                        .flags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .start();

                break;

            case R.id.pip:
                ServiceLocator.getApp().post(new ExpandedFlag(true));
                break;
            case R.id.play:
            case R.id.play_big:
                if (this.callback == null)
                    break;
                // Toggles on the cached flag, so the result follows the last onStateChanged rather
                // than querying the player.
                if (playing) {
                    callback.pause();
                } else {
                    callback.play();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onLayout (boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (pendingResize) {
            refresh();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags update the label and seek; setState already updated the label for
        // programmatic changes.
        if (fromUser) {
            updateTimeLabel(progress);
            if (this.callback != null)
                callback.seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // A surface that arrives before setCallback is not forwarded here; reattachSurface can
        // hand it over later.
        if (callback != null)
            callback.onSurfaceAvailable(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false tells TextureView not to release the SurfaceTexture itself, leaving its
        // release to whoever holds it.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }


    @Override
    public void setCallback(MediaContract.SurfaceCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setDuration(int duration) {
        this.progressBar.setMax(duration);
    }

    public void setMinimized (boolean minimized) {
        // Only affects later setVideoSize and updateMedia calls; nothing is resized or shown now.
        this.minimized = minimized;
    }
}
