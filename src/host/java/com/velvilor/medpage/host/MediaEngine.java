package com.velvilor.medpage.host;

import android.media.MediaPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The device's media player, the host's part: asked for its duration while it has no media yet
 * (idle), a device's player answers 0 (it also reports error -38 to the error listener, which is
 * not played here); Robolectric's own shadow fails on the missing media info instead. Registered in
 * robolectric.properties.
 */
@Implements(MediaPlayer.class)
public class MediaEngine extends ShadowMediaPlayer {

    @Override
    @Implementation
    protected int getDuration() {
        return getMediaInfo() == null ? 0 : super.getDuration();
    }
}
