/*
 * Groups the four roles of video playback: a view that shows media, state, size and duration; a
 * service callback through which the player reports surface requests, completion, errors and
 * progress; a surface callback through which the view passes its SurfaceTexture and play, pause
 * and seek commands; and a controller that drives the player. PlaybackManager implements both
 * callbacks and sits between view and controller.
 */
package com.velvilor.medpage.media;

import android.graphics.SurfaceTexture;

public interface MediaContract {

    interface PlaybackView {

        void setState(int progress);
        
        void setVideoSize(int videoWidth, int videoHeight);

        void updateMedia(long mediaId, String picture, String title, String description, boolean isAudio);

        void onStateChanged(int state);

        void setCallback(SurfaceCallback callback);

        void setDuration(int duration);

        void reattachSurface();
    }

    interface ServiceCallback {

        void requestSurface();

        void onComplete();

        void onStateChanged(int state);

        void onVideoSizeAvailable(int videoWidth, int videoHeight);

        void unbindService();

        void onError(String error);

        void postDuration(int duration);

        void seekProgress(int progress);

    }

    interface SurfaceCallback {
        void onSurfaceAvailable(SurfaceTexture availableSurface);

        void play();

        void pause();

        void seekTo(int position);

        void requestVideoSize();
    }

    interface PlayerController {
        void start();

        void pause();

        void stop();

        void release();

        void setServiceCallback(ServiceCallback callback);

        void setMedia(String url, boolean isAudio);

        void setSurface(SurfaceTexture mSurfaceTexture);

        void seek(int position);
    }
}
