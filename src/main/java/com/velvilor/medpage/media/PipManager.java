/*
 * Shows a playing item as a media notification and, when there is no artwork, as a floating window
 * with a video surface and tap-revealed controls. The constructor prepares broadcast
 * PendingIntents for pause, play, fullscreen, stop and surface reset, and showNotification
 * registers this object to receive them. Notification actions, button clicks, flings and those
 * broadcasts all end in the SurfaceCallback's play, pause or onSurfaceAvailable, or in
 * PlaybackManager hiding the window. onStateChanged keeps the playing flag current and reposts the
 * notification, and updateMedia must run before startPip because startPip's branch depends on
 * hasArtwork. release undoes the notification, the receiver registration and the window.
 */
package com.velvilor.medpage.media;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.SurfaceTexture;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.media.app.NotificationCompat.MediaStyle;
import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;

import com.velvilor.medpage.R;
import com.velvilor.medpage.app.App;
import com.velvilor.medpage.logging.Logger;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.extensions2.NotificationKt;
import com.velvilor.medpage.ui.views.PipLayout;
import com.velvilor.medpage.utils.PlaybackStateUtils;

public class PipManager extends BroadcastReceiver implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener, View.OnClickListener, MediaContract.PlaybackView {
	public static final Logger logger = ServiceLocator.getLogger();
	/**
	 * These actions name the notification broadcasts; the same strings are put in the receiver
	 * filter and matched in onReceive.
	 */
	private static final String PIP_PAUSE = "com.velvilor.medpage.pip.pause";
	private static final String PIP_PLAY = "com.velvilor.medpage.pip.play";
	private static final String PIP_FULLSCREEN = "com.velvilor.medpage.pip.fullscreen";
	private static final String PIP_STOP = "com.velvilor.medpage.pip.stop";
	private static final String PIP_SURFACE = "com.velvilor.medpage.pip.surface";
	private TextureView textureView;
	private PipLayout pipLayout;
	private MediaContract.SurfaceCallback callback;
	private String imageUrl;
	private ImageView expandButton;
	private ImageView closeButton;
	private ImageView playPauseButton;
	/**
	 * Set only by onStateChanged; it selects the notification's play or pause action and what the
	 * play/pause button and broadcasts do.
	 */
	private boolean playing;
	private String title;

	private final PendingIntent pauseIntent;
	private final PendingIntent playIntent;
	private final PendingIntent fullscreenIntent;
	private final PendingIntent stopIntent;
	private final PendingIntent surfaceIntent;
	private String subtitle;

	private boolean hasArtwork;

	/**
	 * Guards registration so the receiver is registered once and unregistered only if registered,
	 * since unregistering an unknown receiver throws.
	 */
	private boolean receiverRegistered;

	public PipManager() {

		Context context = ServiceLocator.getApp();
		String packageName = context.getPackageName();

		// All five share request code 420 but use different actions, so each is a distinct
		// PendingIntent. FLAG_CANCEL_CURRENT replaces any left from an earlier instance, and
		// setPackage limits delivery to this app.
		pauseIntent = PendingIntent.getBroadcast(context, 420,
				new Intent(PIP_PAUSE).setPackage(packageName),
				PendingIntent.FLAG_CANCEL_CURRENT);
		playIntent = PendingIntent.getBroadcast(context, 420,
				new Intent(PIP_PLAY).setPackage(packageName),
				PendingIntent.FLAG_CANCEL_CURRENT);
		fullscreenIntent = PendingIntent.getBroadcast(context, 420,
				new Intent(PIP_FULLSCREEN).setPackage(packageName),
				PendingIntent.FLAG_CANCEL_CURRENT);
		stopIntent = PendingIntent.getBroadcast(context, 420,
				new Intent(PIP_STOP).setPackage(packageName),
				PendingIntent.FLAG_CANCEL_CURRENT);
		surfaceIntent = PendingIntent.getBroadcast(context, 420,
				new Intent(PIP_SURFACE).setPackage(packageName),
				PendingIntent.FLAG_CANCEL_CURRENT);

	}


	/**
	 * This is the only action added, so it has index 0, which setShowActionsInCompactView(0)
	 * shows. The notification is ongoing only while playing; when paused it can be swiped away,
	 * which fires the stop delete intent.
	 */
	private void updatePlayPauseAction(NotificationCompat.Builder notification) {
		logger.logVerbose("PipManager", "updatePlayPauseAction");
		String text;
		int icon;
		PendingIntent action;
		Context context = ServiceLocator.getApp();
		if (playing) {
			text = context.getString(R.string.player_pause);
			icon = R.drawable.ic_pause_white;
			action = pauseIntent;
		} else {
			text = context.getString(R.string.player_play);
			icon = R.drawable.ic_play_white;
			action = playIntent;
		}

		notification.addAction(icon, text, action);
		notification.setOngoing(playing);
	}

	/**
	 * Hides the floating window before opening the full-screen player.
	 */
	private void openFullscreen() {
		logger.logVerbose("PipManager", "stopPlayback()");
		PlaybackManager.getInstance().hidePip();
		MediaPlayerBaseActivity.launch(ServiceLocator.getApp());
	}

	/**
	 * Requires a callback; playback is paused, not released, before the window is hidden.
	 */
	private void stopPlayback2() {
		logger.logVerbose("PipManager", "stopPlayback()");
		callback.pause();
		PlaybackManager.getInstance().hidePip();
	}


	/**
	 * Re-sends the existing texture to the callback; it does nothing when no window was inflated
	 * or the texture is not ready yet.
	 */
	@Override
	public void reattachSurface() {
		if (textureView == null) {
			return;
		}

		SurfaceTexture surface = textureView.getSurfaceTexture();
		if (surface != null) {
			callback.onSurfaceAvailable(surface);
		}
	}

	/**
	 * The floating window shows no progress or duration, so both setters ignore their values.
	 */
	@Override
	public void setState(int progress) {

	}

	@Override
	public void setDuration(int duration) {
	}

	/**
	 * Reveals all three controls and hides them again after 3000 ms through a runnable posted on
	 * the play/pause button.
	 */
	private void showControls() {
		playPauseButton.setVisibility(View.VISIBLE);
		expandButton.setVisibility(View.VISIBLE);
		closeButton.setVisibility(View.VISIBLE);
		playPauseButton.postDelayed(new Runnable() {
			@Override
			public void run() {
				hideControls();
			}
		}, 3_000);
	}

	private void hideControls() {
		playPauseButton.setVisibility(View.GONE);
		expandButton.setVisibility(View.GONE);
		closeButton.setVisibility(View.GONE);
	}

	/**
	 * Sizes before the window exists are not kept.
	 */
	@Override
	public void setVideoSize(int width, int height) {
		if (pipLayout != null) {
			pipLayout.updateVideoSize(width, height);
		}
	}

	/**
	 * Stores metadata for the next notification and for startPip's artwork choice; duration is not
	 * kept.
	 */
	@Override
	public void updateMedia(long duration, String imageUrl, String title, String subtitle, boolean hasArtwork) {
		this.imageUrl = imageUrl;
		this.title = title;
		this.subtitle = subtitle;
		this.hasArtwork = hasArtwork;
	}

	private void showNotification() {
		App context = ServiceLocator.getApp();
		NotificationCompat.Builder notification = new NotificationCompat.Builder(context, "media");
		updatePlayPauseAction(notification);
		notification.setStyle(new MediaStyle().setShowActionsInCompactView(0))
				.setSmallIcon(R.drawable.ic_player_notification)
				.setPriority(Notification.PRIORITY_HIGH)
				.setContentTitle((CharSequence) title)
				.setContentText(subtitle)
				.setContentIntent(fullscreenIntent)
				.setDeleteIntent(stopIntent);

		// The fixed id 7686 makes each call replace the same notification and lets
		// cancelNotification remove it.
		NotificationKt.showNotification(notification, 7686);
		IntentFilter filter = new IntentFilter();
		filter.addAction(PIP_FULLSCREEN);
		filter.addAction(PIP_PAUSE);
		filter.addAction(PIP_PLAY);
		filter.addAction(PIP_STOP);
		filter.addAction(PIP_SURFACE);
		// The filter is rebuilt on every call, but registration happens only once until release.
		if (!receiverRegistered) {
			ServiceLocator.getApp().registerReceiver(this, filter);
			receiverRegistered = true;
		}
	}

	private void cancelNotification() {
		NotificationManagerCompat.from(ServiceLocator.getApp())
				.cancel(7686);
	}

	/**
	 * The order is notification, receiver, then window. A repeated call only cancels the
	 * notification again, because the flag and the null layout stop the other steps.
	 */
	public void release() {
		cancelNotification();
		if (receiverRegistered) {
			ServiceLocator.getApp().unregisterReceiver(this);
			receiverRegistered = false;
		}
		if (pipLayout == null) return;

		pipLayout.removeFromWindow();
		pipLayout = null;
	}

	@Override
	public void onStateChanged(int state) {
		// Every state change rebuilds and reposts the notification so its action matches the new
		// flag.
		playing = PlaybackStateUtils.isActiveState(state);
		showNotification();
		if (playPauseButton != null) {
			playPauseButton.setImageResource(playing ? R.drawable.ic_pause : R.drawable.ic_play);
		}

	}

	@Override
	public void setCallback(MediaContract.SurfaceCallback callback) {
		this.callback = callback;
	}

	public void startPip() {
		showNotification();
		// With artwork no floating window is shown; the surface is reset through a broadcast instead.
		if (hasArtwork) {
			try {
				// Broadcasts PIP_SURFACE, which the receiver registered by showNotification just
				// above turns into onSurfaceAvailable(null).
				surfaceIntent.send();
			} catch (PendingIntent.CanceledException e) {
				e.printStackTrace();
			}
			return;
		}
		App context = ServiceLocator.getApp();
		// Inflated without a parent; the buttons and texture view stay in fields so later clicks
		// can be matched by identity.
		pipLayout = (PipLayout) LayoutInflater.from(context).inflate(R.layout.view_pip, null, false);
		textureView = (TextureView) pipLayout.findViewById(R.id.player_surface);
		ImageView backgroundView = (ImageView) pipLayout.findViewById(R.id.video_player_back);
		expandButton = (ImageView) pipLayout.findViewById(R.id.popup_expand);
		closeButton = (ImageView) pipLayout.findViewById(R.id.popup_close);
		playPauseButton = (ImageView) pipLayout.findViewById(R.id.video_play_pause);
		if (hasArtwork) {
			backgroundView.setVisibility(View.VISIBLE);
			ServiceLocator.getPicasso().load(imageUrl).into(backgroundView);
		} else {
			backgroundView.setVisibility(View.GONE);
		}

		playPauseButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		expandButton.setOnClickListener(this);
		// This object gets both tap and fling callbacks from the detector, which is handed to the
		// layout.
		GestureDetectorCompat gestureDetector = new GestureDetectorCompat(context, this);
		gestureDetector.setOnDoubleTapListener(this);
		pipLayout.setGestureDetector(gestureDetector);
		textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
			@Override
			public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
				// The surface reaches the callback only once the texture is ready, and only if a
				// callback was set.
				if (callback != null) {
					callback.onSurfaceAvailable(surface);
				}
			}

			@Override
			public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

			}

			@Override
			public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
				// Returning false means the TextureView does not release the texture itself when
				// the view is destroyed.
				return false;
			}

			@Override
			public void onSurfaceTextureUpdated(SurfaceTexture surface) {

			}
		});
	}

	@Override
	public void onClick(View view) {
		// Buttons are matched by identity against the views found in startPip.
		if (view == playPauseButton) {
			if (playing) {
				callback.pause();
			} else {
				callback.play();
			}

		} else if (view == expandButton) {
			openFullscreen();

		} else if (view == closeButton) {
			stopPlayback2();

		}
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A horizontal fling in either direction or a downward one dismisses the window, since
		// positive velocityY points down. For example, velocityY 3500 dismisses, while −4000
		// (upward) does not.
		if (Math.abs(velocityX) > 3_000 || velocityY > 3_000) {
			stopPlayback2();
			return true;
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		logger.logVerbose("PipManager", "Received intent with action " + action);
		// Pause and play act only when the flag disagrees, so a tap on a notification action that
		// is out of date is ignored.
		switch (action) {
			case PIP_FULLSCREEN:
				openFullscreen();
				break;
			case PIP_PAUSE:
				if (playing) {
					callback.pause();
				}
				break;
			case PIP_PLAY:
				if (!playing) {
					callback.play();
				}
				break;
			case PIP_STOP:
				stopPlayback2();
				break;
			case PIP_SURFACE:
				// Passes null as the surface in the artwork case, where no texture view exists.
				this.callback.onSurfaceAvailable(null);
				break;
			default:
				logger.logWarning("PipManager", "Unknown intent ignored. Action=" + action);
		}
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		// A tap while controls are showing is not consumed; otherwise the controls show for 3
		// seconds and the tap is consumed. The window must have been inflated.
		if (playPauseButton.getVisibility() == View.VISIBLE) {
			return false;
		}

		showControls();
		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
}
