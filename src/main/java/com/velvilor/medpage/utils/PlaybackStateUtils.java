package com.velvilor.medpage.utils;

import android.support.v4.media.session.PlaybackStateCompat;

/** Which playback states count as playing and which as idle. */
public final class PlaybackStateUtils {
    private PlaybackStateUtils() {
    }

    /** Playing, or about to play: buffering, connecting, skipping or fast-forwarding. */
    public static boolean isActiveState(int state) {
        switch (state) {
            case PlaybackStateCompat.STATE_PLAYING:
            case PlaybackStateCompat.STATE_BUFFERING:
            case PlaybackStateCompat.STATE_CONNECTING:
            case PlaybackStateCompat.STATE_FAST_FORWARDING:
            case PlaybackStateCompat.STATE_REWINDING:
            case PlaybackStateCompat.STATE_SKIPPING_TO_NEXT:
            case PlaybackStateCompat.STATE_SKIPPING_TO_PREVIOUS:
            case PlaybackStateCompat.STATE_SKIPPING_TO_QUEUE_ITEM:
                return true;
            default:
                return false;
        }
    }

    public static boolean isActive(PlaybackStateCompat state) {
        return state != null && isActiveState(state.getState());
    }

    /** Nothing to show: no state, none, stopped or failed. */
    public static boolean isIdleState(PlaybackStateCompat state) {
        if (state == null) return true;
        int value = state.getState();
        return value == PlaybackStateCompat.STATE_NONE || value == PlaybackStateCompat.STATE_STOPPED
                || value == PlaybackStateCompat.STATE_ERROR;
    }
}
