/*
 * Connects media-session commands, the PlaybackQueue and the Player. Commands arrive through
 * SessionCallback, which moves the queue and then calls handlePlayRequest, handlePauseRequest or
 * handleStopRequest to drive the player. The player reports back through the PlayerCallback
 * methods, which either advance the queue when an item ends or republish the state through
 * updatePlaybackState. That method builds a PlaybackStateCompat from the player's state, position
 * and current queue item, hands it to Callback.updateState, and then signals onStopped or
 * onPlaying to the container.
 */
package com.velvilor.medpage.tts.engine;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.velvilor.medpage.logging.Logger;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.tts.PlaybackQueue;

/**
 * Manage the interactions among the container service, the queue manager and the actual playback.
 */
public class PlaybackManager implements Player.PlayerCallback {

    public static final Logger LOG = ServiceLocator.getLogger();

    private Player playback;
    private PlaybackQueue queue;
    private Callback callback;
    /**
     * Created once per manager and returned by getSessionCallback, so the media session always
     * drives this instance's queue and player.
     */
    private final SessionCallback sessionCallback;

    /**
     * Callback, queue and player are stored before setCallback runs, so any player event that
     * arrives after registration finds them set. From then on the player's finish, state and error
     * events come back to onFinished, onStateChanged and onError here.
     */
    public PlaybackManager(Callback callback, PlaybackQueue queue, Player playback) {
        this.callback = callback;
        this.queue = queue;
        this.playback = playback;
        this.sessionCallback = new SessionCallback();
        this.playback.setCallback(this);
    }

    /**
     * Builds the action bitmask for the published state. The play/pause toggle, play from media id
     * or search, and skip next or previous are always present, and exactly one of PAUSE (while
     * playing) or PLAY (otherwise) is added.
     */
    private long getAvailableActions() {
        long actions = PlaybackStateCompat.ACTION_PLAY_PAUSE
                | PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID
                | PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH
                | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS;
        if (playback.isPlaying()) {
            actions |= PlaybackStateCompat.ACTION_PAUSE;
        } else {
            actions |= PlaybackStateCompat.ACTION_PLAY;
        }
        return actions;
    }

    /**
     * Runs when the player reports that the current item ended. The item's media id goes to
     * callback.onError, then the queue advances by one. If there is a next item it plays and the
     * metadata is refreshed; otherwise playback stops with no error message.
     */
    @Override
    public void onFinished() {
        callback.onError(queue.getCurrent().getDescription().getMediaId());

        if (queue.skip(1)) {
            handlePlayRequest();
            queue.updateMetadata();
        } else {
            handleStopRequest(null);
        }
    }

    /**
     * Every player state change republishes the full session state, with no error.
     */
    @Override
    public void onStateChanged(int newState) {
        updatePlaybackState(null);
    }

    /**
     * A player error is published as STATE_ERROR carrying the message, which updatePlaybackState
     * also turns into callback.onStopped.
     */
    @Override
    public void onError(String error) {
        updatePlaybackState(error);
    }

    public Player getPlayback() {
        return playback;

    }

    /**
     * Stops the player, passing true to Player.stop, tells the container it stopped, and then
     * publishes the state. A non-null withError makes that published state STATE_ERROR.
     */
    public void handleStopRequest(String withError) {
        LOG.logVerbose("PlaybackManager", "handleStopRequest: playback.getState=" + playback.getState() + " error = "
                + withError);
        playback.stop(true);
        callback.onStopped();
        updatePlaybackState(withError);
    }

    public SessionCallback getSessionCallback() {
        return sessionCallback;
    }

    /**
     * Update the current media player state, optionally showing an error message.
     *
     * @param error if not null, error message to present to the user.
     */
    public void updatePlaybackState(String error) {
        LOG.logVerbose("PlaybackManager", "updatePlaybackState, playback state=" + playback.getState());
        // Stays -1, the unknown-position value, when the player cannot seek, so clients do not
        // receive a stale position.
        long position = -1L;
        if (playback != null && playback.isSeekable()) {
            position = playback.getPosition();
        }

        PlaybackStateCompat.Builder stateBuilder = new PlaybackStateCompat.Builder()
                .setActions(getAvailableActions());

        int state = playback.getState();

        // If there is an error message, send it to the playback state:
        if (error != null) {
            stateBuilder.setErrorMessage(error);
            state = PlaybackStateCompat.STATE_ERROR;
        }
        // The speed of 1.0 and the elapsed-realtime timestamp let session clients extrapolate the
        // position from this snapshot until the next update.
        stateBuilder.setState(state, position, 1.0f, SystemClock.elapsedRealtime());

        // Set the active queue item id if there is a current item.
        MediaSessionCompat.QueueItem currentMusic = queue.getCurrent();
        if (currentMusic != null) {
            stateBuilder.setActiveQueueItemId(currentMusic.getQueueId());
        }

        callback.updateState(stateBuilder.build());

        // After publishing, the state also drives the container. STATE_ERROR maps to onStopped,
        // and PLAYING and PAUSED both map to onPlaying. Every other state, such as STOPPED or
        // CONNECTING, triggers no container call.
        switch (state) {
            case PlaybackStateCompat.STATE_ERROR:
                callback.onStopped();
                break;
            case PlaybackStateCompat.STATE_PLAYING:
            case PlaybackStateCompat.STATE_PAUSED:
                callback.onPlaying();
                break;
        }
    }

    /**
     * Handle a request to play music
     */
    public void handlePlayRequest() {
        LOG.logVerbose("PlaybackManager", "handlePlayRequest: playback.getState =" + playback.getState());

        MediaSessionCompat.QueueItem currentMusic = queue.getCurrent();
        // With no current queue item nothing happens; otherwise onPrepare reaches the container
        // before the player starts.
        if (currentMusic != null) {
            callback.onPrepare();
            playback.play(currentMusic);
        }
    }

    /**
     * Handle a request to pause music
     */
    public void handlePauseRequest() {
        LOG.logVerbose("PlaybackManager", "handlePauseRequest: playback.getState =" + playback.getState());
        // Pausing when not playing does nothing, so a repeated pause command does not call
        // onStopped again.
        if (playback.isPlaying()) {
            playback.pause();
            callback.onStopped();
        }
    }

    /**
     * Translates media-session transport commands into queue moves and handle*Request calls. The
     * private constructor means only the enclosing manager creates it.
     */
    public class SessionCallback extends MediaSessionCompat.Callback {
        private SessionCallback() {
        }

        @Override
        public void onPlay() {
            LOG.logVerbose("PlaybackManager", "play");
            // When nothing is selected, the queue is reloaded first so that a bare play command
            // can start from the reloaded queue.
            if (queue.getCurrent() == null) {
                queue.reload();
            }
            handlePlayRequest();
        }

        @Override
        public void onPause() {
            LOG.logVerbose("PlaybackManager", "pause. current state=" + playback.getState());
            handlePauseRequest();
        }

        @Override
        public void onStop() {
            LOG.logVerbose("PlaybackManager", "stop. current state=" + playback.getState());
            handleStopRequest(null);
        }

        @Override
        public void onSkipToNext() {
            LOG.logVerbose("PlaybackManager", "skipToNext");
            // When skip(1) returns false because there is no next item, playback stops. The
            // metadata is refreshed in both cases.
            if (queue.skip(1)) {
                handlePlayRequest();
            } else {
                handleStopRequest(null);
            }
            queue.updateMetadata();
        }

        @Override
        public void onSkipToPrevious() {
            // Unlike a failed skip forward, a failed skip back publishes STATE_ERROR with the
            // message below.
            if (queue.skip(-1)) {
                handlePlayRequest();
            } else {
                handleStopRequest("Cannot skip");
            }
            queue.updateMetadata();
        }

        @Override
        public void onSeekTo(final long pos) {
            LOG.logVerbose("PlaybackManager", "onSeekTo:" + pos);
            playback.seekTo((int) pos);
        }

        /**
         * Only moves the queue position and refreshes the metadata; playback is not started or
         * restarted here.
         */
        @Override
        public void onSkipToQueueItem(final long id) {
            LOG.logVerbose("PlaybackManager", "OnSkipToQueueItem:" + id);
            queue.skipToId(id);
            queue.updateMetadata();
        }

        /**
         * Selects the item by media id, plays it, and then records the start in analytics.
         */
        @Override
        public void onPlayFromMediaId(final String mediaId, final Bundle extras) {
            LOG.logVerbose("PlaybackManager", "playFromMediaId mediaId:" + mediaId + "  extras=" + extras);
            queue.skipToMediaId(mediaId);
            handlePlayRequest();
            ServiceLocator.getAnalytics().trackTtsStart(mediaId);
        }

        @Override
        public void onPlayFromSearch(final String query, final Bundle extras) {
            LOG.logVerbose("PlaybackManager", "playFromSearch  query=" + query
                    + " extras=" + extras);

            // The player is put in CONNECTING while the queue loads the search result. If loading
            // fails, the state is republished as an error with the message below.
            playback.setState(PlaybackStateCompat.STATE_CONNECTING);
            if (queue.loadFromBundle(query, extras)) {
                handlePlayRequest();
                queue.updateMetadata();
            } else {
                updatePlaybackState("Could not find music");
            }
        }

        @Override
        public void onCustomAction(final String action, final Bundle extras) {
            // Only resetQueue is recognised; any other action is logged and ignored.
            if ("resetQueue".equals(action)) {
                queue.reload();
            } else {
                LOG.logError("PlaybackManager", "Unsupported action: " + action);
            }
        }
    }

    /**
     * Implemented by the container that owns this manager. It receives the lifecycle signals and
     * each PlaybackStateCompat that updatePlaybackState builds.
     */
    public interface Callback {
        void onPlaying();
        void onStopped();
        void onPrepare();
        void onError(String error);
        void updateState(PlaybackStateCompat state);
    }

}
