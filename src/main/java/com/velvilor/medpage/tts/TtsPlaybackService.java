/*
 * Runs text-to-speech playback as a media browser service: it shows the PlaybackQueue2 contents to
 * browsing clients under a single root, owns the MediaSessionCompat and links the session, a
 * PlaybackManager and the queue. onCreate builds, in order, the queue listener, the playback queue
 * callbacks, the manager and the session, and the manager reports back through the Callback
 * methods, which activate the session, show the notification or record finished items. A
 * DelayedStopHandler stops the service some time after playback stops or a start command arrives,
 * unless something is still playing. Queue changes can stop playback, start a single track, reset
 * the session queue and tell clients the root's children changed.
 */
package com.velvilor.medpage.tts;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaBrowserServiceCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaButtonReceiver;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.velvilor.medpage.app.App;
import com.velvilor.medpage.logging.Logger;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.provider.ItemListStore;
import com.velvilor.medpage.tts.engine.PlaybackManager;
import com.velvilor.medpage.tts.engine.TextToSpeechPlayer;
import com.velvilor.medpage.ui.landing.MainActivity_;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

public class TtsPlaybackService extends MediaBrowserServiceCompat
		implements PlaybackManager.Callback {
	private static final String TAG = "TtsPlaybackService";
	/**
	 * Milliseconds (30 s) between a stop or start command and the handler's check whether to stop
	 * the service.
	 */
	private static final long STOP_DELAY = 30000L;
	private static final Logger log = ServiceLocator.getLogger();

	private MediaSessionCompat session;

	private final DelayedStopHandler delayedStopHandler = new DelayedStopHandler(this);
	private PlaybackManager controller;
	private TtsNotificationManager notifier;

	/**
	 * Starts the service with the custom action and CMD_PAUSE extra; onStartCommand turns that
	 * into a pause request on the manager.
	 */
	public static void sendPauseCommand(Context context) {
		TtsPlaybackService_.builder(context)
				.action("com.velvilor.medpage.player.ACTION_CMD")
				.extra("CMD_NAME", "CMD_PAUSE")
				.start();
	}

	/**
	 * Every client gets the same "ROOT" id with no extras; the package and uid are only logged.
	 */
	@Override
	public MediaBrowserServiceCompat.BrowserRoot onGetRoot(String clientPackageName, int
			clientUid, Bundle rootHints) {
		log.logVerbose(TAG, String.format(Locale.US, "OnGetRoot: clientPackageName=%1$s; clientUid=%2$d ; rootHints=%3$s",
				clientPackageName, clientUid, rootHints));
		return new MediaBrowserServiceCompat.BrowserRoot("ROOT", null);
	}

	@Override
	public void updateState(PlaybackStateCompat state) {
		session.setPlaybackState(state);
	}

	/**
	 * parentId is not consulted, so any id yields the whole queue. When the queue isn't loaded,
	 * detach allows the result to be sent from the load listener instead of on return.
	 */
	@Override
	public void onLoadChildren(String parentId, final MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>> result) {
		final PlaybackQueue2 queue = PlaybackQueue2.getInstance();
		if (queue.isLoaded()) {
			result.sendResult(queue.getMediaItems());
		} else {
			result.detach();
			queue.loadAll(new PlaybackQueue2.QueueLoadListener() {
				@Override
				public void onLoaded() {
					result.sendResult(PlaybackQueue2.getInstance().getMediaItems());
				}
			});
		}
	}

	/**
	 * Only makes sure the queue has been loaded from storage; the null listener means nobody is
	 * told when it finishes.
	 */
	void clearQueueCallback() {
		PlaybackQueue2.getInstance().loadAll((PlaybackQueue2.QueueLoadListener) null);
	}

	void removeFromQueue(String mediaId) {
		PlaybackQueue2.getInstance().removeItem(mediaId);
	}

	@Override
	public void onPlaying() {
		notifier.startNotification();
	}

	/**
	 * Marks the item read and tracks completion; with the delete-after-play preference on and no
	 * single track playing, the item is removed, which reaches queueListener as REMOVING.
	 */
	@Override
	public void onError(String mediaId) {
		recordPlayback(mediaId);
		ServiceLocator.getAnalytics().trackTtsComplete(mediaId);

		if (ServiceLocator.getPreferences().getDeleteAfterPlay() && !PlaybackQueue2.getInstance().isSingleTrackMode()) {
			removeFromQueue(mediaId);
		}
	}

	@Override
	public void onStopped() {
		// Deactivates the session, restarts the stop countdown and leaves the foreground, removing
		// its notification.
		log.logVerbose(TAG, "onPlaybackStop");
		session.setActive(false);

		// Stop the service in 30 seconds.
		delayedStopHandler.removeCallbacksAndMessages(null);
		// Clearing first keeps a single pending stop, so the 30 s count from the latest call.
		delayedStopHandler.sendEmptyMessageDelayed(0, STOP_DELAY);
		stopForeground(true);
	}

	/**
	 * A media id that is not a decimal number is silently skipped, so nothing is marked read.
	 */
	void recordPlayback(String mediaId) {
		try {
			long id = Long.parseLong(mediaId);
			ItemListStore store = new ItemListStore();
			store.markRead(id);
		} catch (NumberFormatException ignored) {
		}
	}

	@Override
	public void onPrepare() {
		log.logVerbose(TAG, "onPlaybackStart");
		// Also cancels any pending delayed stop, so a stop scheduled earlier cannot end a new
		// playback.
		session.setActive(true);

		// The service needs to continue running even after the bound client
		// (usually a MediaController) disconnects, otherwise the playback will
		// stop. Calling startService(Intent) will keep the service running until it
		// is explicitly killed.
		delayedStopHandler.removeCallbacksAndMessages(null);
		startService(new Intent(ServiceLocator.getApp(), TtsPlaybackService_.class));
	}

	@Override
	public void onCreate() {
		super.onCreate();
		log.logVerbose("AAA", "Service onCreate()");

		PlaybackQueue2 queue = PlaybackQueue2.getInstance();
		// Loads the queue from storage before the listener is added.
		clearQueueCallback();
		queue.addListener(queueListener);

		// These callbacks read controller and session, which are only assigned below, so they must
		// not fire before onCreate finishes.
		PlaybackQueue playbackQueue = new PlaybackQueue(queue, new PlaybackQueue.PlaybackQueueCallback() {
			@Override
			public void onQueueEmpty() {
				controller.updatePlaybackState("Error");
			}

			@Override
			public void onIndexChanged(int from) {
				controller.handlePlayRequest();
			}

			@Override
			public void onMetadataReady(MediaMetadataCompat meta) {
				session.setMetadata(meta);
			}

			@Override
			public void onQueueLoaded(String title, List<MediaSessionCompat.QueueItem> queue) {
				session.setQueue(queue);
				session.setQueueTitle(title);
			}
		});

		controller = new PlaybackManager(this, playbackQueue, TextToSpeechPlayer.getInstance());
		session = new MediaSessionCompat(this, "TtsPlaybackService");
		// Publishing the token lets browsing clients build controllers connected to this session.
		setSessionToken(session.getSessionToken());
		session.setCallback(controller.getSessionCallback());
		session.setFlags(3);

		// Create an Intent for launching player
		App app = ServiceLocator.getApp();
		PendingIntent pi = PendingIntent.getActivity(
				app, 99, new Intent(app, MainActivity_.class),
				PendingIntent.FLAG_UPDATE_CURRENT);
		session.setSessionActivity(pi);

		Bundle extras = new Bundle();
		session.setExtras(extras);

		// A failure here aborts service creation with an unchecked exception.
		try {
			notifier = new TtsNotificationManager(this);
		} catch (RemoteException e) {
			throw new IllegalStateException("Could not create a TtsNotificationManager", e);
		}
		// Tells clients already connected to reload the root list.
		notifyChildrenChanged("ROOT");
	}

	@Override
	public void onDestroy() {
		// Stops playback through the manager, removes the notification, cancels pending stops,
		// then releases the session before the framework teardown.
		log.logVerbose(TAG, "unbindService");

		// Service is being killed, so make sure we release our resources
		controller.handleStopRequest(null);
		notifier.stopNotification(false);

		delayedStopHandler.removeCallbacksAndMessages(null);
		session.release();

		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent startIntent, int flags, int startId) {
		// A null intent, as after a sticky restart, only rearms the stop timer; the pause command
		// goes to the manager and every other intent is offered to MediaButtonReceiver as a button
		// event.
		if (startIntent != null) {
			String action = startIntent.getAction();
			String command = startIntent.getStringExtra("CMD_NAME");
			if ("com.velvilor.medpage.player.ACTION_CMD".equals(action)) {
				if ("CMD_PAUSE".equals(command)) {
					controller.handlePauseRequest();
				}
			} else {
				// Try to handle the intent as a media button event wrapped by MediaButtonReceiver
				MediaButtonReceiver.handleIntent(session, startIntent);
			}
		}
		delayedStopHandler.removeCallbacksAndMessages(null);
		// Every start command restarts the 30 s countdown, so the service stops only if nothing is
		// playing when it expires.
		delayedStopHandler.sendEmptyMessageDelayed(0, STOP_DELAY);
		// START_STICKY asks the system to recreate the service after it is killed.
		return START_STICKY;
	}

	/**
	 * Holds the service weakly so a pending delayed message does not keep a destroyed service in
	 * memory.
	 */
	private static class DelayedStopHandler extends Handler {
		private final WeakReference<TtsPlaybackService> service;

		private DelayedStopHandler(TtsPlaybackService service) {
			this.service = new WeakReference<>(service);
		}

		@Override
		public void handleMessage(Message msg) {
			TtsPlaybackService ref = service.get();
			// Nothing happens if the service is gone or the manager has no playback yet.
			if (ref == null || ref.controller.getPlayback() == null) {
				return;
			}

			// Only stop the service if we're not playing
			if (ref.controller.getPlayback().isPlaying()) {
				log.logVerbose(TAG, "Ignoring delayed stop since the media player is in use.");
				return;
			}

			log.logVerbose(TAG, "Stopping service with delay handler.");
			ref.stopSelf();
		}
	}

	/**
	 * Translates queue change codes into session actions, then always tells clients the root list
	 * changed.
	 */
	private PlaybackQueue2.QueueChangeListener queueListener = new PlaybackQueue2.QueueChangeListener() {
		@Override
		public void onQueueChanged(int numAdded, String mediaId) {
			log.logError(TAG, "we added item, os change the queue!");

			String currentId = controller.getPlayback().getCurrentMediaId();
			boolean singleTrack = PlaybackQueue2.getInstance().isSingleTrackMode();

			// In playlist mode, a REMOVING with null id (all items cleared) or with the playing
			// item's id stops transport and removes the notification.
			if (numAdded == PlaybackQueue2.QueueChangeListener.REMOVING
					&& !singleTrack
					&& (mediaId == null || mediaId.equals(currentId))) {
				// we just removed the currently playing story
				MediaControllerCompat.TransportControls transportControls
						= session.getController().getTransportControls();
				transportControls.stop();
				notifier.stopNotification(true);
			} else if (numAdded == PlaybackQueue2.QueueChangeListener.SINGLETRACK){
				session.getController().getTransportControls().playFromMediaId(mediaId, null);
			}

			// Only ADDING and REMOVING send the "resetQueue" custom action; INITIAL and
			// SINGLETRACK skip it.
			switch (numAdded) {
				case PlaybackQueue2.QueueChangeListener.ADDING:
				case PlaybackQueue2.QueueChangeListener.REMOVING:
					session.getController().getTransportControls().sendCustomAction("resetQueue", Bundle.EMPTY);
			}
			notifyChildrenChanged("ROOT");
		}
	};


}
