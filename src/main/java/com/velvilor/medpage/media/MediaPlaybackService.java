package com.velvilor.medpage.media;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;
import android.view.Surface;

import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.logging.Logger;

import java.io.IOException;
import java.util.Locale;

/**
 * Wraps one MediaPlayer with audio focus, a Wi-Fi lock and a headphone-unplug receiver, and
 * reports to a single Callback. The player is created lazily and released by stop.
 */
public class MediaPlaybackService implements AudioManager.OnAudioFocusChangeListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnVideoSizeChangedListener, MediaCallbacks {

    private final static Logger log = ServiceLocator.getLogger();

    private static final String TAG = "MediaPlayback";

    // Audio focus states
    private static final int AUDIOFOCUS_NO_FOCUS_NO_DUCK = 0;
    private static final int AUDIOFOCUS_NO_FOCUS_CAN_DUCK = 1;
    private static final int AUDIOFOCUS_FOCUSED = 2;

    private final Context context;
    private final AudioManager audioManager;
    private final WifiManager.WifiLock wifiLock;
    private int audioFocus = AUDIOFOCUS_NO_FOCUS_NO_DUCK;
    private Callback callback;

    private MediaPlayer mediaPlayer;

    /**
     * Position in milliseconds, remembered across pause, stop and seeks made while there is no
     * player.
     */
    private volatile int lastKnownPosition;

    // Video dimensions
    private int videoWidth, videoHeight;

    /**
     * Our current media URI.
     */
    private String currentUrl;

    /**
     * Indicates whether we should start playing immediately after we gain focus.
     */
    private boolean resumeOnFocus;

    /**
     * Current playback state.
     */
    private int playbackState;

    /**
     * Prevents a second registration, and prevents unregistering a receiver that was never
     * registered, which throws.
     */
    private volatile boolean receiverRegistered;

    private final IntentFilter noisyFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
    /**
     * Pauses when audio is about to move to the loudspeaker, for example when headphones are
     * unplugged.
     */
    private final BroadcastReceiver noisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {
                log.logVerbose(TAG, "Headphones disconnected.");
                if (isPlaying()) {
                    pause();
                }
            }
        }
    };

    /**
     * The WifiManager is taken from the ServiceLocator context, not from the context passed in.
     */
    @SuppressLint("WifiManagerLeak")
    public MediaPlaybackService(Context context) {
        this.context = context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        WifiManager wm = (WifiManager) ServiceLocator.getApp().getSystemService(Context.WIFI_SERVICE);
        // A full Wi-Fi lock keeps streaming alive with the screen off. It is held from
        // prepareAsync until releaseResources.
        wifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL, "ExampleApplication");
        playbackState = PlaybackStateCompat.STATE_NONE;
    }

    /**
     * With false, only the Wi-Fi lock is released and a paused player keeps its state. With true,
     * the player is also reset and freed.
     */
    private void releaseResources(boolean releaseMediaPlayer) {
        log.logVerbose(TAG, "relaxResources. releaseMediaPlayer=" + releaseMediaPlayer);
        if (releaseMediaPlayer && mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (wifiLock.isHeld()) {
            wifiLock.release();
        }
    }

    private void requestAudioFocus() {
        log.logVerbose(TAG, "tryToGetAudioFocus");
        // Asks for lasting focus on the music stream. Any result other than granted counts as no
        // focus and no ducking.
        int result =
                    audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        audioFocus = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED ?
                AUDIOFOCUS_FOCUSED : AUDIOFOCUS_NO_FOCUS_NO_DUCK;
    }

    private void abandonAudioFocus() {
        log.logVerbose(TAG, "giveUpAudioFocus");
        // The state drops only when the system confirms the focus was abandoned.
        if (audioManager.abandonAudioFocus(this) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            audioFocus = AUDIOFOCUS_NO_FOCUS_NO_DUCK;
        }
    }

    /**
     * Reconfigures MediaPlayer according to audio focus settings and starts/restarts it. This
     * method starts/restarts the MediaPlayer respecting the current audio focus state. So if
     * we have focus, it will play normally; if we don't have focus, it will either leave the
     * MediaPlayer paused or set it to a low volume, depending on what is allowed by the
     * current focus settings. This method assumes mPlayer != null, so if you are calling it,
     * you have to do so from a context where you are sure this is the case.
     */
    private void configMediaPlayer() {
        log.logVerbose(TAG, "configMediaPlayerState. mAudioFocus=" + audioFocus);
        if (audioFocus == AUDIOFOCUS_NO_FOCUS_NO_DUCK) {
            // We don't have audio focus and can't duck, so we have to pause
            if (playbackState == PlaybackStateCompat.STATE_PLAYING) {
                pause();
            }
        } else { // we have audio focus or may duck:
            registerNoisyReceiver();

            if (audioFocus == AUDIOFOCUS_NO_FOCUS_CAN_DUCK) {
                // Playback is allowed while ducking, so reduce the volume to 20%.
                mediaPlayer.setVolume(0.2f, 0.2f);
            } else if (mediaPlayer != null) {
                // We have full audio focus, so reset the volume to normal
                mediaPlayer.setVolume(1.0f, 1.0f);
            }

            // If we were playing when we lost focus, we need to resume playing if auto start
            if (resumeOnFocus) {
                if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                    log.logVerbose(TAG, "configMediaPlayerState startMediaPlayer. seeking to " + lastKnownPosition);
                    // If the player already sits at the remembered position it starts now.
                    // Otherwise it seeks, and onSeekComplete starts it from the BUFFERING state.
                    int currentPosition = mediaPlayer.getCurrentPosition();
                    if (lastKnownPosition == currentPosition) {
                        Log.e("MP", "configMediaPlayerState() | mediaPlayer.start() | currentPosition = " + lastKnownPosition);
                        mediaPlayer.start();
                        playbackState = PlaybackStateCompat.STATE_PLAYING;
                    } else {
                        mediaPlayer.seekTo(lastKnownPosition);
                        Log.e("MP", "configMediaPlayerState() | mediaPlayer.seekTo() | currentPosition = " + lastKnownPosition);
                        playbackState = PlaybackStateCompat.STATE_BUFFERING;
                    }
                }
                // Resume is one-shot: the flag is cleared even when the player was already playing
                // or missing.
                resumeOnFocus = false;
            }
        }

        // Size, duration, state and position are reported after every reconfiguration.
        updateStreamInfo();
    }

    /**
     * Ensures that a media player is created and ready to go,
     * creating one if necessary and resetting it otherwise.
     */
    private void createMediaPlayerIfNeeded() {
        log.logVerbose(TAG, "createMediaPlayerIfNeeded. needed? " + (mediaPlayer == null));
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            // A partial wake lock keeps the CPU running during playback with the screen off.
            mediaPlayer.setWakeMode(ServiceLocator.getApp(), PowerManager.PARTIAL_WAKE_LOCK);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnSeekCompleteListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(this);
            // A callback must be set through setListener before the first player is created.
            callback.onCompletion();
        } else {
            // A reused player goes back to the idle state so setDataSource can be called again.
            mediaPlayer.reset();
        }
    }

    private void registerNoisyReceiver() {
        //after audiofocus granted we'd register receiver for notify about
        //headphone disconnecting to automatically pause playing
        if (!receiverRegistered) {
            context.registerReceiver(noisyReceiver, noisyFilter);
            receiverRegistered = true;
        }
    }

    private void unregisterNoisyReceiver() {
        if (receiverRegistered) {
            context.unregisterReceiver(noisyReceiver);
            receiverRegistered = false;
        }
    }

    //<editor-fold desc="Playback control">

    public void seekTo(int position) {
        // Without a player the position is only remembered. configMediaPlayer seeks to it when
        // playback resumes.
        if (mediaPlayer == null) {
            lastKnownPosition = position;
            Log.e("MP", "seekTo() | currentPosition = " + lastKnownPosition);
        } else {
            if (mediaPlayer.isPlaying()) {
                // A seek during playback marks BUFFERING so that onSeekComplete starts the player
                // again.
                playbackState = PlaybackStateCompat.STATE_BUFFERING;
            }

            registerNoisyReceiver();
            mediaPlayer.seekTo(position);

            if (callback != null) {
                callback.onPlayerStateChanged(playbackState);
            }
        }
    }

    public void setSurface(SurfaceTexture mSurfaceTexture) {
        if (mediaPlayer != null) {
            // Each call wraps the texture in a new Surface. Without a player the texture is
            // ignored.
            mediaPlayer.setSurface(new Surface(mSurfaceTexture));
        }
    }

    public void setListener(Callback callback) {
        this.callback = callback;
    }

    public void play(String urlMediaAudio, boolean isAudio) {
        // Focus is requested and resume is flagged first, so playback can start as soon as the
        // player is prepared.
        resumeOnFocus = true;
        requestAudioFocus();
        registerNoisyReceiver();

        boolean mediaHasChanged = urlMediaAudio != null && !urlMediaAudio.equals(currentUrl);
        if (mediaHasChanged) {
            lastKnownPosition = 0;
            currentUrl = urlMediaAudio;
            Log.e("MP", "play() | mediaHasChanged currentPosition = 0");
        }

        if (playbackState == PlaybackStateCompat.STATE_PAUSED && !mediaHasChanged && mediaPlayer != null) {
            configMediaPlayer();
        } else {
            playbackState = PlaybackStateCompat.STATE_STOPPED;
            // The player is kept here and reset in createMediaPlayerIfNeeded instead of being
            // recreated.
            releaseResources(false); // release everything except MediaPlayer

            try {
                createMediaPlayerIfNeeded();
                playbackState = PlaybackStateCompat.STATE_BUFFERING;
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setDataSource(urlMediaAudio);

                // Preparation finishes in onPrepared, which applies the focus state and starts
                // playback.
                mediaPlayer.prepareAsync(); // prepare async to not block main thread
                // The lock is taken only after preparation has started. An IOException above skips
                // it.
                wifiLock.acquire();

                if (callback != null) {
                    callback.onPlayerStateChanged(playbackState);
                }
            } catch (IOException e) {
                // An IOException from setDataSource is logged and its message passed to the
                // callback.
                log.logError(e, TAG, "Exception playing song");
                if (callback != null) {
                    callback.onMediaInfo(e.getMessage());
                }
            }
        }
    }

    public void stop(boolean notify) {
        playbackState = PlaybackStateCompat.STATE_STOPPED;
        if (notify && callback != null) {
            callback.onPlayerStateChanged(playbackState);
        }
        // The position is saved before the player is released, so getCurrentPosition still answers
        // afterwards.
        lastKnownPosition = getCurrentPosition();
        Log.e("MP", "stop() | currentPosition =" + lastKnownPosition);
        // Give up Audio focus
        abandonAudioFocus();
        unregisterNoisyReceiver();
        // Relax all resources
        releaseResources(true);
    }

    public boolean isPlaying() {
        // Counts as playing while a start is pending through resumeOnFocus, even before the player
        // runs.
        return resumeOnFocus || (mediaPlayer != null && mediaPlayer.isPlaying());
    }

    public int getCurrentPosition() {
        int currentPosition;
        if (mediaPlayer != null) {
            currentPosition = mediaPlayer.getCurrentPosition();
        } else {
            currentPosition = lastKnownPosition;
        }

        return currentPosition;
    }

    public void pause() {
        // Only a PLAYING state pauses the player and drops the Wi-Fi lock. Any other state is
        // still marked PAUSED and reported.
        if (playbackState == PlaybackStateCompat.STATE_PLAYING) {
            // Pause media player and remember where it stopped.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                lastKnownPosition = mediaPlayer.getCurrentPosition();
                Log.e("MP", "pause() | currentPosition = " + lastKnownPosition);
            }

            // while paused, retain the MediaPlayer
            releaseResources(false);
        }

        playbackState = PlaybackStateCompat.STATE_PAUSED;
        if (callback != null) {
            callback.onPlayerStateChanged(playbackState);
        }

        unregisterNoisyReceiver();
    }

    public void updateLastKnownPosition() {
        if (mediaPlayer != null && callback != null) {
            lastKnownPosition = mediaPlayer.getCurrentPosition();
            Log.e("MP", "updateLastKnownStreamPosition() | currentPosition = " + lastKnownPosition);
            callback.onProgressChanged(lastKnownPosition);
        }
    }

    public void updateVideoSize() {
        // Size is reported only once both dimensions are known, meaning non-zero.
        if (videoWidth > 0 && videoHeight > 0 && callback != null) {
            callback.onVideoSizeChanged(videoWidth, videoHeight);
        }
    }

    /**
     * Reports the video size, duration, playback state and current position
     */
    public void updateStreamInfo() {
        if (mediaPlayer != null && callback != null) {
            updateVideoSize();
            callback.onBufferUpdate(mediaPlayer.getDuration());
            callback.onPlayerStateChanged(playbackState);
            updateLastKnownPosition();
        }
    }
    //</editor-fold>

    //<editor-fold desc="AudioManager.OnAudioFocusChangeListener implementation">

    /**
     * Called by AudioManager on audio focus changes. Updates the focus state and
     * reconfigures the MediaPlayer accordingly.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        log.logVerbose(TAG, "onAudioFocusChange. focusChange=" + focusChange);
        if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            // We have gained focus:
            audioFocus = AUDIOFOCUS_FOCUSED;
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS ||
                focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT ||
                focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
            // We have lost focus. If we can duck (low playback volume), we can keep playing.
            // Otherwise, we need to pause the playback.
            boolean canDuck = focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK;
            // A transient loss that allows ducking keeps playing at reduced volume. The other
            // losses pause in configMediaPlayer.
            audioFocus = canDuck ? AUDIOFOCUS_NO_FOCUS_CAN_DUCK : AUDIOFOCUS_NO_FOCUS_NO_DUCK;

            // If we are playing, we need to reset media player by calling configMediaPlayerState with mAudioFocus properly set.
            if (playbackState == PlaybackStateCompat.STATE_PLAYING && !canDuck) {
                // If we don't have audio focus and can't duck, we save the information that
                // we were playing, so that we can resume playback once we get the focus back.
                resumeOnFocus = true;
            }
        } else {
            // Unknown codes leave the focus state unchanged, but the player is still reconfigured
            // below.
            log.logError(TAG, "onAudioFocusChange: Ignoring unsupported focusChange: " + focusChange);
        }

        configMediaPlayer();
    }
    //</editor-fold>

    //<editor-fold desc="MediaPlayer.OnCompletionListener implementation">

    /**
     * Called when media player is done playing current song.
     *
     * @see MediaPlayer.OnCompletionListener
     */
    @Override
    public void onCompletion(MediaPlayer player) {
        log.logVerbose(TAG, "onCompletion from MediaPlayer");
        if (callback != null) {
            callback.onPrepared();
            callback.onPlayerStateChanged(PlaybackStateCompat.STATE_STOPPED);
            // The player is kept for a replay, and only the Wi-Fi lock is released.
            releaseResources(false);
        }
    }
    //</editor-fold>

    //<editor-fold desc="MediaPlayer.OnErrorListener implementation">

    /**
     * Called when there's an error playing media. The error is logged and reported
     * to the callback.
     *
     * @see MediaPlayer.OnErrorListener
     */
    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        log.logError(TAG, String.format(Locale.US, "Media player error: what=%d, extra=%d", what, extra));
        if (callback != null) {
            callback.onMediaInfo(String.format(Locale.US, "MediaPlayer error %d (%d)", what, extra));
        }

        // Returning true stops MediaPlayer from also calling onCompletion.
        return true; // true indicates we handled the error
    }
    //</editor-fold>

    //<editor-fold desc="MediaPlayer.OnPreparedListener implementation">

    /**
     * Called when media player is done preparing.
     *
     * @see MediaPlayer.OnPreparedListener
     */
    @Override
    public void onPrepared(MediaPlayer player) {
        log.logVerbose(TAG, "onPrepared from MediaPlayer");
        // The media player is done preparing. That means we can start playing if we
        // have audio focus.
        configMediaPlayer();
    }
    //</editor-fold>

    //<editor-fold desc="MediaPlayer.OnSeekCompleteListener implementation">

    /**
     * Called when media player is done seeking to required position.
     *
     * @see MediaPlayer.OnSeekCompleteListener
     */
    @Override
    public void onSeekComplete(MediaPlayer player) {
        log.logVerbose(TAG, "onSeekComplete from MediaPlayer:" + player.getCurrentPosition());
        // The player's actual position is stored, not the requested one.
        lastKnownPosition = player.getCurrentPosition();
        Log.e("MP", "onSeekComplete() | currentPosition = " + lastKnownPosition);
        // BUFFERING marks a seek made in order to resume. In other states the seek is only
        // reported.
        if (playbackState == PlaybackStateCompat.STATE_BUFFERING) {
            registerNoisyReceiver();
            mediaPlayer.start();
            playbackState = PlaybackStateCompat.STATE_PLAYING;
        }

        if (callback != null) {
            callback.onPlayerStateChanged(playbackState);
        }
    }
    //</editor-fold>

    //<editor-fold desc="MediaPlayer.OnVideoSizeChangedListener implementation">

    @Override
    public void onVideoSizeChanged(MediaPlayer player, int width, int height) {
        log.logVerbose(TAG, "onVideoSizeChanged w=" + width + " h=" + height);
        videoHeight = height;
        videoWidth = width;

        callback.onVideoSizeChanged(videoWidth, videoHeight);
    }
    //</editor-fold>
}
