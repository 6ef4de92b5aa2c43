/*
 * Keeps one app-wide link between the player view currently shown and the bound media service. It
 * stores the current item's id, title, synopsis, poster and URL, pushes them to both sides through
 * notifyMediaUpdated, forwards play, pause and seek from the view's surface callback to the
 * service, and relays service events to the view and to analytics. Only one view is attached at a
 * time; showing the pip swaps in a PipManager as that view. The service may connect after media or
 * a surface arrive, so onServiceConnected replays both.
 */
package com.velvilor.medpage.media;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.graphics.SurfaceTexture;
import android.os.IBinder;

import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.content.NewsItem;
import com.velvilor.medpage.logging.Logger;
import com.velvilor.medpage.utils.TextUtil;

public class PlaybackManager implements ServiceConnection, MediaContract.ServiceCallback, MediaContract.SurfaceCallback {

    public static final String TAG = "b";
    public static final Logger log = ServiceLocator.getLogger();

    /**
     * Application-wide singleton Instance
     */
    private static PlaybackManager instance;

    private long mediaId;
    private String urlMediaSource;
    private String bbTitleText;
    private String bbAuthorText;
    private String posterUrl;
    /**
     * Set once a view offers its surface and cleared whenever the view is removed; gates video
     * size, seek progress and surface requests.
     */
    private volatile boolean surfaceReady;
    /**
     * True from onServiceConnected until unbind or disconnect; every call on service outside
     * onServiceConnected is guarded by it.
     */
    private volatile boolean serviceBound;
    private MediaContract.PlayerController service;
    private MediaContract.PlaybackView view;
    private PipManager pip;
    /**
     * Last duration posted by the service and last progress seen by seekProgress; pause turns them
     * into a percentage.
     */
    private int duration;
    private int position;

    private PlaybackManager() {
        // Binding starts as soon as the singleton is built, so the first getInstance call needs
        // the application from ServiceLocator.
        bindService();
    }

    public static PlaybackManager getInstance() {
        if (instance == null) {
            synchronized (PlaybackManager.class) {
                if (instance == null) {
                    instance = new PlaybackManager();
                }
            }
        }
        return instance;
    }

    private void bindService() {
        // serviceBound turns true only in onServiceConnected, so calls made before the connection
        // arrives issue another bindService.
        if (serviceBound)
            return;

        log.logVerbose(TAG, "bindingService");
        Context context = ServiceLocator.getApp();
        context.bindService(MediaService.createIntent(), this, Context.BIND_AUTO_CREATE);
    }

    private void notifyMediaUpdated() {
        log.logVerbose(TAG, "onMediaUpdated");
        if (TextUtil.isEmptyText(urlMediaSource)) {
            return;
        }

        // The kind is chosen by case-sensitive URL suffix: "clip.mp3" counts as audio, while
        // "clip.mp4" or "clip.MP3" count as video.
        boolean isAudio = urlMediaSource.endsWith(".mp3");

        if (serviceBound) {
            service.setMedia(urlMediaSource, isAudio);
        }

        if (view != null) {
            view.updateMedia(mediaId, posterUrl, bbTitleText, bbAuthorText, isAudio);
        }
    }

    @Override
    public void onComplete() {
        log.logVerbose(TAG, "client onComplete");
        // A finished item closes the pip if it is showing and is tracked as 100 percent played.
        if (isPipShowing()) {
            hidePip();
        }

        ServiceLocator.getAnalytics().trackMediaPlayEnded(mediaId, 100);
    }

    @Override
    public void onStateChanged(int state) {
        log.logVerbose(TAG, "client onStateChanged state = " + state);
        if (view != null) {
            view.onStateChanged(state);
        }
    }

    @Override
    public void onVideoSizeAvailable(int videoWidth, int videoHeight) {
        log.logVerbose(TAG, "client onVideoSizeAvailable");
        // Size reaches the view only while a surface is ready; the load is tracked either way.
        if (surfaceReady) {
            view.setVideoSize(videoWidth, videoHeight);
        }

        ServiceLocator.getAnalytics().trackMediaLoaded(mediaId);
    }

    @Override
    public void onSurfaceAvailable(SurfaceTexture availableSurface) {
        log.logVerbose(TAG, "service surfaceAvailable");
        // The flag is set even while unbound, so onServiceConnected can have the view hand its
        // surface on once the service arrives.
        surfaceReady = true;
        if (serviceBound) {
            service.setSurface(availableSurface);
        }
    }

    public synchronized void removeView(final MediaContract.PlaybackView view) {
        log.logVerbose(TAG, "removeView() " + view.hashCode());
        // Only the currently attached view can detach itself, so a stale view's onPause cannot
        // drop a newer one.
        if (this.view != view) {
            return;
        }

        log.logVerbose(TAG, "removed() " + view.hashCode());
        // The outgoing view gets state 1 before it is dropped, then the service player is
        // released.
        view.onStateChanged(1);

        surfaceReady = false;
        this.view = null;
        if (serviceBound) {
            service.release();
        }

    }

    public synchronized void setView(final MediaContract.PlaybackView view, boolean closePip) {
        // While the pip is up, a false closePip leaves it attached and returns; true closes it and
        // lets this view take over.
        if (isPipShowing()) {
            if (!closePip) {
                return;
            }

            hidePip();
        }

        // Rebinds in case unbindService has dropped the connection.
        bindService();
        log.logVerbose(TAG, "setView() " + view.hashCode());
        this.view = view;
        // Makes this manager the view's surface callback, so its play, pause and seek reach the
        // service.
        view.setCallback(this);
        // Pushes the current media to the new view and the service before the view hands its surface on.
        notifyMediaUpdated();
        view.reattachSurface();
    }


    @Override
    public void onError(String error) {
        log.logError(TAG, "service onError : " + error);
        ServiceLocator.getAnalytics().trackMediaLoadFailed(mediaId);
    }

    public boolean setMedia(NewsItem item) {
        log.logVerbose(TAG, "manager setMedia " + item);
        // A null item or an unchanged id keeps the stored fields, yet the media is still pushed
        // again; calling twice with id 42 returns true, then false.
        boolean mediaHasChanged = item != null && item.getTbId() != mediaId;
        if (mediaHasChanged) {
            mediaId = item.getTbId();
            bbTitleText = item.getTitle();
            bbAuthorText = item.getSynopsis();
          urlMediaSource = item.getVideoUrl();
            posterUrl = item.getVideoImagePlaceholder();
            log.logVerbose(TAG, "setMedia() changed to " + mediaId);
        }

        notifyMediaUpdated();
        return mediaHasChanged;
    }

    @Override
    public void requestSurface() {
        log.logVerbose(TAG, "client requestSurface");
        // A service request for a surface is answered by asking the view to hand its surface on
        // again, only if one was offered.
        if (surfaceReady && view != null) {
            view.reattachSurface();
        }
    }

    @Override
    public void postDuration(int duration) {
        log.logVerbose(TAG, "client postDuration duration = " + duration);
        if (view != null) {
            view.setDuration(duration);
        }

        // Stored even with no view attached, for pause's percentage.
        this.duration = duration;
    }

    @Override
    public void unbindService() {
        log.logVerbose(TAG, "unbindService");
        // The reference and flag are cleared only when bound; onServiceConnected sets them again
        // after the next bind.
        if (serviceBound && service != null) {
            ServiceLocator.getApp().unbindService(this);
            service = null;
            serviceBound = false;
        }
    }

    @Override
    public void seekProgress(int progress) {
        // Progress is recorded only while a view with a surface is attached, so position can lag
        // while detached.
        if (surfaceReady && view != null) {
            position = progress;
            view.setState(progress);
        }
    }

    @Override
    public void play() {
        log.logVerbose(TAG, "service play | serviceAvailable = " + serviceBound);
        if (serviceBound)
            service.start();
    }

    @Override
    public void seekTo(int progress) {
        log.logVerbose(TAG, "service seekTo");
        if (serviceBound)
            service.seek(progress);
    }

    @Override
    public void pause() {
        log.logVerbose(TAG, "service pause");
        if (serviceBound) {
            service.pause();
            // Multiplying before the integer division keeps precision: position 45000 of duration
            // 90000 gives 4500000 / 90000 = 50; a zero duration gives 0 instead of dividing by
            // zero.
            int progress = duration > 0 ? position * 100 / duration : 0;
            ServiceLocator.getAnalytics().trackMediaPlayEnded(mediaId, progress);
        }
    }

    @Override
    public void requestVideoSize() {
        log.logVerbose(TAG, "service requestVideoSize");
        if (serviceBound)
            service.stop();
    }

    public synchronized void showPip() {
        log.logVerbose(TAG, "showPip");
        // pip is assigned only after setView, so isPipShowing stays false during that call and the
        // new PipManager is not skipped by the closePip check.
        PipManager pipManager = new PipManager();
        setView(pipManager, false);
        pip = pipManager;
        pip.startPip();
    }

    public synchronized void hidePip() {
        log.logVerbose(TAG, "hidePip() ");
        // Detaches and releases the pip if present, then clears the view, surface flag and service
        // player regardless.
        if (pip != null) {
            removeView(pip);
            pip.release();
        }

        pip = null;
        surfaceReady = false;
        view = null;
        if (serviceBound) {
            service.release();
        }
    }

    public boolean isPipShowing() {
        return pip != null;
    }

    public long getMediaId() {
        return mediaId;
    }

    /**
     * Takes the player from the bound service, registers this manager as its callback
     * and pushes the current media and surface state to it.
     *
     * @param name    The ComponentName of the service that has been
     *                connected
     * @param service The binder of the connected service
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        log.logVerbose(TAG, "onServiceConnected");

        // The cast requires the binder to come from MediaService.
        this.service = ((MediaService.MediaServiceBinder) service).getService();
        serviceBound = true;
        this.service.setServiceCallback(this);
        
        // Replays media and surface that arrived before the connection.
        if (urlMediaSource != null) {
            notifyMediaUpdated();
        }

        if (surfaceReady) {
            view.reattachSurface();
        }
    }

    /**
     * Clears the service link when disconnected
     *
     * @param name The ComponentName of the disconnected service
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
        log.logVerbose(TAG, "onServiceDisconnected");
        // Only the link is cleared; the view and media fields remain so the next
        // onServiceConnected can replay them.
        this.service = null;
        serviceBound = false;
    }
}
