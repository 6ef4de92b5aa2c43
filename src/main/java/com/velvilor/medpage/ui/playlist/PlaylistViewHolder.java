/*
 * RecyclerView holder for one playlist entry: it shows the title and subtitle, picks an indicator
 * icon from the media controller's state, and turns taps into bus events. The adapter position is
 * stored as a view tag at bind time and read back in the click listeners. A row tap therefore
 * posts a TotalHolder and the remove button posts a SizeHolder, both carrying that position.
 */
package com.velvilor.medpage.ui.playlist;

import android.app.Activity;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvilor.medpage.R;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.events.SizeHolder;
import com.velvilor.medpage.events.TotalHolder;

public class PlaylistViewHolder extends RecyclerView.ViewHolder {

  private TextView titleView;
  private TextView subtitleView;
  private ImageView playPauseIndicator;
  private View removeButton;

  public PlaylistViewHolder(View v) {
    super(v);
    this.titleView = (TextView) v.findViewById(R.id.title);
    this.subtitleView = (TextView) v.findViewById(R.id.subtitle);
    this.playPauseIndicator = (ImageView) v.findViewById(R.id.play_pause_indicator);
    this.removeButton = (View) v.findViewById(R.id.remove_button);
  }

  /**
   * Encodes the indicator state: 1 when this item is current and playing, 2 when it is current in
   * any other non-error state, and 0 for an error, no playback state, or a different item. For
   * example, a current item that is paused gives 2.
   */
  private int playbackIconState(Activity activity, MediaBrowserCompat.MediaItem mediaItem) {
    if(isCurrentlyPlaying(activity, mediaItem)) {
      // The controller is non-null here because isCurrentlyPlaying returns true only after finding
      // one.
      PlaybackStateCompat state = MediaControllerCompat.getMediaController(activity).getPlaybackState();
      if(state != null) {
        if(state.getState() == PlaybackStateCompat.STATE_ERROR) {
          return 0;
        } else if(state.getState() == PlaybackStateCompat.STATE_PLAYING) {
          return 1;
        } else {
          return 2;
        }
      }
    }

    return 0;  // not the current item, or no playback state
  }

  private boolean isCurrentlyPlaying(Activity activity, MediaBrowserCompat.MediaItem mediaItem) {
    MediaControllerCompat controllerCompat = MediaControllerCompat.getMediaController(activity);
    if(controllerCompat != null && controllerCompat.getMetadata() != null) {
      String currentPlayingId = controllerCompat.getMetadata().getDescription().getMediaId();
      String itemId = mediaItem.getMediaId();
      // True only when the controller has metadata whose non-null media id equals this item's id.
      return currentPlayingId != null && TextUtils.equals(currentPlayingId, itemId);
    }

    return false;
  }

  public void bind(MediaBrowserCompat.MediaItem mediaItem, Activity activity) {
    this.titleView.setText(mediaItem.getDescription().getTitle());
    this.subtitleView.setText(mediaItem.getDescription().getSubtitle());

    // Only state 1 selects ic_tts; states 0 and 2 both show ic_play.
    boolean isTtsPlaying = (playbackIconState(activity, mediaItem) == 1);
    playPauseIndicator.setImageResource(isTtsPlaying ? R.drawable.ic_tts : R.drawable.ic_play);

    // Both tags hold the position at bind time; the listeners cast the tag back to int when
    // clicked.
    this.itemView.setTag(getAdapterPosition());
    this.removeButton.setTag(getAdapterPosition());

    this.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ServiceLocator.getEventBus().post(new TotalHolder(((int) v.getTag())));
      }
    });

    this.removeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ServiceLocator.getEventBus().post(new SizeHolder(((int) v.getTag())));
      }
    });
  }
}
