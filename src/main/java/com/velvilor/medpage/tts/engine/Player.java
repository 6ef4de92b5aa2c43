/*
 * Defines what a playback engine offers the playback manager: commands to play a queue item,
 * pause, stop and seek, queries for state and position, and a callback for completion, errors and
 * state changes.
 */
package com.velvilor.medpage.tts.engine;

import android.support.v4.media.session.MediaSessionCompat;

public interface Player {
  void setState(int state);
  void play(MediaSessionCompat.QueueItem item);
  void setCallback(PlayerCallback callback);
  void stop(boolean notifyListeners);
  void pause();
  void seekTo(int position);

  int getState();

  boolean isSeekable();

  boolean isPlaying();

  int getPosition();

  String getCurrentMediaId();

  interface PlayerCallback {
    void onFinished();
    void onError(String msg);
    void onStateChanged(int state);
  }

}
