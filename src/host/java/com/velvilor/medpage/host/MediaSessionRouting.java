/*
 * Routes media commands and metadata between Robolectric's media session and controller shadows
 * through static maps keyed by session token. A session records its callback, handler and latest
 * metadata as the app sets them, and each controller joins a weak set when built, taking any
 * metadata already recorded for its token. Transport controls look up their controller's token,
 * find the callback and post the call on the recorded handler, so it runs only once that handler's
 * looper is run. Metadata set later is pushed to each live controller that holds the same token.
 */
package com.velvilor.medpage.host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Context;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.Consumer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.shadows.ShadowMediaSession;
import org.robolectric.shadows.ShadowTransportControls;
import org.robolectric.util.reflector.Accessor;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The device's media framework, the host's part: a controller's transport controls reach the
 * callback of the session whose token it holds, on that session's handler, and the session's
 * metadata reaches its controllers, as the system's media session service delivers them.
 * Robolectric's own shadows only record the calls. Registered in robolectric.properties.
 */
public final class MediaSessionRouting {
    /**
     * Callback per token; with none set, or after release, transport calls for that token are
     * dropped.
     */
    private static final Map<MediaSession.Token, MediaSession.Callback> callbacks = new HashMap<>();
    /**
     * Handler per token: the app's own, or one on the main looper when it passed null, so
     * callbacks always have a thread to run on.
     */
    private static final Map<MediaSession.Token, Handler> handlers = new HashMap<>();
    /**
     * Last metadata each session set, kept so a controller built afterwards starts with it.
     */
    private static final Map<MediaSession.Token, MediaMetadata> metadata = new HashMap<>();
    /**
     * Weak keys let controllers the app no longer holds be collected instead of being kept for the
     * whole run.
     */
    private static final Set<MediaController> controllers = Collections.newSetFromMap(new WeakHashMap<>());

    private MediaSessionRouting() {
    }

    @Implements(MediaSession.class)
    public static class Session extends ShadowMediaSession {
        @RealObject
        private MediaSession session;

        @Implementation
        protected void setCallback(MediaSession.Callback callback, Handler handler) {
            // The direct call runs the real framework method first, so the session behaves as
            // before and the maps only add routing.
            reflector(SessionReflector.class, session).setCallback(callback, handler);
            callbacks.put(session.getSessionToken(), callback);
            handlers.put(session.getSessionToken(), handler != null ? handler : new Handler(Looper.getMainLooper()));
        }

        @Implementation
        protected void setMetadata(MediaMetadata data) {
            reflector(SessionReflector.class, session).setMetadata(data);
            metadata.put(session.getSessionToken(), data);
            // Sessions are matched by token equality; a controller for another session is skipped.
            for (MediaController controller : controllers) {
                if (controller.getSessionToken().equals(session.getSessionToken())) {
                    ((ShadowMediaController) Shadow.extract(controller)).executeOnMetadataChanged(data);
                }
            }
        }

        /** A released session gets no more commands. */
        @Implementation
        protected void release() {
            callbacks.remove(session.getSessionToken());
            reflector(SessionReflector.class, session).release();
        }
    }

    @ForType(MediaSession.class)
    interface SessionReflector {
        @Direct
        void setCallback(MediaSession.Callback callback, Handler handler);

        @Direct
        void release();

        @Direct
        void setMetadata(MediaMetadata data);
    }

    @Implements(MediaController.class)
    public static class Controller extends ShadowMediaController {
        @RealObject
        private MediaController controller;

        @Override
        @Implementation
        protected void __constructor__(Context context, MediaSession.Token token) {
            super.__constructor__(context, token);
            controllers.add(controller);
            // Uses the controller shadow's own setter, so getMetadata answers with the session's
            // current metadata from construction on.
            if (metadata.containsKey(token)) setMetadata(metadata.get(token));
        }
    }

    @Implements(MediaController.TransportControls.class)
    public static class Controls extends ShadowTransportControls {
        private void deliver(Consumer<MediaSession.Callback> call) {
            MediaController controller = reflector(ControlsReflector.class, realTransportControls).getController();
            MediaSession.Callback callback = callbacks.get(controller.getSessionToken());
            // Posting rather than calling keeps the callback on the session's thread; for a
            // main-looper handler it runs when the main looper next idles, e.g. in Host.pump.
            if (callback != null) handlers.get(controller.getSessionToken()).post(() -> call.accept(callback));
        }

        @Override
        @Implementation
        protected void play() {
            // The super call keeps Robolectric's record of the command; the same command then goes
            // to the session.
            super.play();
            deliver(MediaSession.Callback::onPlay);
        }

        @Override
        @Implementation
        protected void pause() {
            super.pause();
            deliver(MediaSession.Callback::onPause);
        }

        @Override
        @Implementation
        protected void stop() {
            super.stop();
            deliver(MediaSession.Callback::onStop);
        }

        @Override
        @Implementation
        protected void skipToNext() {
            super.skipToNext();
            deliver(MediaSession.Callback::onSkipToNext);
        }

        @Override
        @Implementation
        protected void seekTo(long position) {
            super.seekTo(position);
            deliver(callback -> callback.onSeekTo(position));
        }

        @Override
        @Implementation
        protected void sendCustomAction(String action, Bundle args) {
            super.sendCustomAction(action, args);
            deliver(callback -> callback.onCustomAction(action, args));
        }

        @Implementation
        protected void playFromMediaId(String mediaId, Bundle extras) {
            deliver(callback -> callback.onPlayFromMediaId(mediaId, extras));
        }
    }

    @ForType(MediaController.TransportControls.class)
    interface ControlsReflector {
        /**
         * this$0 is the field Java gives an inner class for its enclosing instance, so this reads
         * the MediaController that owns these controls.
         */
        @Accessor("this$0")
        MediaController getController();
    }
}
