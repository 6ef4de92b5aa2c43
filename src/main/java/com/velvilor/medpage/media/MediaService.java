/*
 * Runs playback inside a bound, sticky Android service. onCreate builds a MediaPlaybackService and
 * registers this object as its listener, and the binder hands clients the service instance itself.
 * A client stores a URL and auto-start flag with setMedia, then calls start to play it. Player
 * events arrive through the Callback methods and are passed to the ServiceCallback under that
 * interface's own method names. A Handler drives a once-per-second progress tick loop and a
 * deferred shutdown, and player events and client calls arm or cancel both.
 */
package com.velvilor.medpage.media;

import android.app.Service;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.media.session.PlaybackStateCompat;

import com.velvilor.medpage.logging.Logger;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.utils.TextUtil;

import org.androidannotations.annotations.EService;

import java.lang.ref.WeakReference;

@EService
public class MediaService extends Service implements MediaContract.PlayerController, MediaCallbacks.Callback {
	private static final Logger logger = ServiceLocator.getLogger();


	public static Intent createIntent() {
		return MediaService_.builder(ServiceLocator.getApp()).get();
	}

	/**
	 * Handles tick, shutdown and detach messages on the looper of the thread that constructs the
	 * service; onDestroy clears its queue.
	 */
	public final MediaHandler handler = new MediaHandler(this);
	private final IBinder binder = new MediaServiceBinder();
	/**
	 * Null before onCreate and after onDestroy or the delayed shutdown; every player-facing method
	 * dereferences it without a check.
	 */
	private MediaPlaybackService player;
	private MediaContract.ServiceCallback listener;
	private boolean autoStart;
	private String mediaUrl;


	/**
	 * Only refreshes the position; the next tick is queued solely by onProgressChanged, so the
	 * loop keeps running only while the player reports progress back.
	 */
	private void onPlaybackTick() {
		player.updateLastKnownPosition();
	}

	public MediaService() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		logger.logVerbose("MediaService", "onStartCommand");
		// START_STICKY asks the system to recreate the service if it is killed while started.
		return START_STICKY;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		logger.logVerbose("MediaService", "onCreate");
		player = new MediaPlaybackService(this);
		player.setListener(this);
	}

	@Override
	public void onDestroy() {
		logger.logVerbose("MediaService", "onDestroy");
		// Drops every pending tick and shutdown so none runs after the player below has been
		// stopped and cleared.
		handler.removeCallbacksAndMessages(null);
		if (player != null) {
			player.stop(false);
			player = null;
		}
		super.onDestroy();
	}

	@Override
	public void start() {
		logger.logVerbose("MediaService", "play mediaUrl =" + mediaUrl);
		// Without a URL from setMedia, start does nothing.
		if (!TextUtil.isEmptyText(mediaUrl)) {
			player.play(mediaUrl, autoStart);
		}

	}

	@Override
	public void seek(int position) {
		player.seekTo(position);
	}

	@Override
	public void onVideoSizeChanged(int width, int height) {
		if (listener != null) {
			listener.onVideoSizeAvailable(width, height);
		}
	}

	@Override
	public void setSurface(SurfaceTexture surface) {
		if (surface != null) {
			player.setSurface(surface);
		}

		// Attaching a view, even with a null surface, cancels a pending shutdown, so a client that
		// reattaches within 3 seconds of release keeps the service alive.
		cancelShutdown();
	}

	@Override
	public void setServiceCallback(MediaContract.ServiceCallback listener) {
		this.listener = listener;
	}

	@Override
	public void onMediaInfo(String message) {
		// Requires a ServiceCallback to be set; the message is reported as an error.
		listener.onError(message);
	}

	@Override
	public void setMedia(String mediaUrls, boolean autoStart) {
		this.logger.logVerbose("MediaService", "setMediaUrl() mediaUrl= " + mediaUrls);
		mediaUrl = mediaUrls;
		this.autoStart = autoStart;
	}

	@Override
	public void pause() {
		player.pause();
	}

	@Override
	public void onPlayerStateChanged(int state) {
		listener.onStateChanged(state);

		// Progress ticks run only while playback is active or about to be.
		if (state == PlaybackStateCompat.STATE_PLAYING
				|| state == PlaybackStateCompat.STATE_BUFFERING
				|| state == PlaybackStateCompat.STATE_CONNECTING) {
			// Starts the tick loop at once; onProgressChanged then re-arms it every second.
			handler.sendEmptyMessage(MESSAGE_TICK);
		} else {
			// Also removes a tick already delayed by onProgressChanged, which ends the loop.
			handler.removeMessages(MESSAGE_TICK);
		}
	}

	@Override
	public void stop() {
		player.updateVideoSize();
	}

	@Override
	public void onBufferUpdate(int update) {
		listener.postDuration(update);
	}

	@Override
	public void release() {
		// Shutdown is deferred 3000 ms; setSurface or cancelShutdown inside that window keeps the
		// service running.
		handler.sendEmptyMessageDelayed(MESSAGE_SHUTDOWN, 3_000);
	}

	@Override
	public void onProgressChanged(int progress) {
		listener.seekProgress(progress);
		// Re-arms the tick 1000 ms later; together with onPlaybackTick this forms the progress
		// loop while the state is active.
		handler.sendEmptyMessageDelayed(MESSAGE_TICK, 1_000);
	}

	public void cancelShutdown() {
		handler.removeMessages(MESSAGE_SHUTDOWN);
		// Needs a live player, so it must not run after release2 has cleared it.
		player.updateStreamInfo();
	}

	@Override
	public void onPrepared() {
		listener.onComplete();
	}

	@Override
	public void onCompletion() {
		listener.requestSurface();
	}

	/**
	 * Runs on MESSAGE_SHUTDOWN: it reports state 0 and unbinds the client before stopping the
	 * player, then clears the player and stops the service. The listener check lets shutdown
	 * proceed when no client ever registered.
	 */
	private void release2() {
		if (listener != null) {
			listener.onStateChanged(0);
			listener.unbindService();
		}
		if (player != null) {
			player.stop(true);
		}
		player = null;
		stopSelf();
	}

	private static final int MESSAGE_TICK = 300;
	private static final int MESSAGE_SHUTDOWN = 500;
	private static final int MESSAGE_VIEW_DETACHED = 400;

	/**
	 * Static, with a weak reference, so delayed messages queued for up to 3 seconds do not keep
	 * the service object reachable.
	 */
	private static class MediaHandler extends Handler {
		private final WeakReference<MediaService> outerRef;

		private MediaHandler(MediaService outer) {
			outerRef = new WeakReference<>(outer);
		}

		@Override
		public void handleMessage(Message msg) {
			MediaService outer = outerRef.get();
			// Messages that arrive after the service has been collected are dropped.
			if (outer == null) return;

			switch (msg.what) {
				case MESSAGE_TICK:
					outer.onPlaybackTick();
					break;
				case MESSAGE_SHUTDOWN:
					logger.logVerbose("MediaService", "MESSAGE_SHUTDOWN");
					outer.release2();
					break;
				case MESSAGE_VIEW_DETACHED:
					logger.logVerbose("MediaService", "MESSAGE_VIEW_DETACHED");
					outer.pause();
					break;
			}
		}
	}


	/**
	 * Returns the service object directly, so callers in the same process invoke its methods
	 * without marshalling.
	 */
	public class MediaServiceBinder extends Binder {

		public MediaService getService() {
			logger.logVerbose("MediaService", "MediaServiceBinder : getService");
			return MediaService.this;
		}
	}


}
