/*
 * Builds and maintains the media-style notification for the TTS playback service, driven by a
 * MediaControllerCompat bound to the service's session token. startNotification reads the current
 * metadata and playback state and builds the notification. Only when that build succeeds does it
 * register the controller callback, register this receiver for four button actions, and put the
 * service in the foreground. After that, the callback rebuilds the notification on metadata or
 * state changes and tears it down on stopped or no state. The buttons send package-scoped
 * broadcasts that onReceive maps to transport controls. Every post, cancel and startForeground
 * call uses id 1009.
 */
package com.velvilor.medpage.tts;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.velvilor.medpage.R;
import com.velvilor.medpage.logging.Logger;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.extensions2.NotificationKt;
import com.velvilor.medpage.ui.landing.MainActivity_;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class TtsNotificationManager extends BroadcastReceiver {

    private static final Logger logger = ServiceLocator.getLogger();

    private final NotificationManagerCompat compat;
    /**
     * Reads a color attribute from the application's own theme by creating a package context and
     * applying the theme id from its ApplicationInfo. If the theme lacks the attribute, getColor
     * returns backupRes as a color value, not a resource id; the constructor passes Color.DKGRAY.
     * If the package lookup fails, the stack trace is printed and 0 is returned.
     */
    public static int resolveColor(Context context, int attr, int backupRes) {
        String packageName = context.getPackageName();
        try {
            Context packageContext = context.createPackageContext(packageName, 0);
            ApplicationInfo application = context.getPackageManager().getApplicationInfo(packageName, 0);
            packageContext.setTheme(application.theme);
            Resources.Theme theme = packageContext.getTheme();
            TypedArray ta = theme.obtainStyledAttributes(new int[] { attr });
            int result = ta.getColor(0, backupRes);
            // TypedArray must be recycled after reading.
            ta.recycle();
            return result;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Resolved once in the constructor and applied to each notification through setColor.
     */
    private final int colorPrimary;

    /**
     * True while the notification is shown; guards artwork updates, playback-state updates and
     * callback registration in updateSessionToken.
     */
    private boolean started;

    private MediaControllerCompat controller;

    /**
     * Replaced by the controller callback and read on every rebuild, together with metadata.
     */
    private PlaybackStateCompat playbackState;

    private MediaMetadataCompat metadata;
    /**
     * Builder of the most recent rebuild; artwork loads made for older builders are dropped.
     */
    private NotificationCompat.Builder currentBuilder;
    private MediaControllerCompat.TransportControls transportControls;
    private MediaSessionCompat.Token sessionToken;

    private final PendingIntent nextIntent;
    private final PendingIntent prevIntent;
    private final PendingIntent pauseIntent;
    private final PendingIntent playIntent;

    private final TtsPlaybackService service;

    public TtsNotificationManager(TtsPlaybackService service) throws RemoteException {
        this.service = service;

        // Runs while started is false, so the controller is created without its callback;
        // startNotification registers it later.
        updateSessionToken();

        colorPrimary = resolveColor(service, R.attr.colorPrimary, Color.DKGRAY);

        compat = NotificationManagerCompat.from(this.service);

        String pkg = service.getPackageName();
        // All four broadcasts use request code 101 but different actions, so Android keeps them as
        // separate PendingIntents; setPackage limits delivery to this app.
        pauseIntent = PendingIntent.getBroadcast(this.service, 101,
                new Intent("com.velvilor.medpage.tts.pause").setPackage(pkg), PendingIntent.FLAG_CANCEL_CURRENT);

        playIntent = PendingIntent.getBroadcast(this.service, 101,
                new Intent("com.velvilor.medpage.tts.play").setPackage(pkg), PendingIntent.FLAG_CANCEL_CURRENT);

        prevIntent = PendingIntent.getBroadcast(this.service, 101,
                new Intent("com.velvilor.medpage.tts.prev").setPackage(pkg), PendingIntent.FLAG_CANCEL_CURRENT);

        nextIntent = PendingIntent.getBroadcast(this.service, 101,
                new Intent("com.velvilor.medpage.tts.next").setPackage(pkg), PendingIntent.FLAG_CANCEL_CURRENT);

        // Removes any notification still shown under id 1009.
        compat.cancel(1009);
    }


    private void updatePlayPauseAction(NotificationCompat.Builder builder) {
        logger.logVerbose("TtsNotificationManager", "updatePlayPauseAction");
        String label;
        int icon;
        PendingIntent intent;
        // playbackState must be non-null here; updateNotification checks it before calling this.
        if (playbackState.getState() == PlaybackStateCompat.STATE_PLAYING) {
            label = service.getString(R.string.player_pause);
            icon = R.drawable.ic_pause_white;
            intent = pauseIntent;
        } else {
            label = service.getString(R.string.player_play);
            icon = R.drawable.ic_play_white;
            intent = playIntent;
        }
        builder.addAction(new NotificationCompat.Action(icon, label, intent));
    }

    private void loadArtwork(String iconUri, NotificationCompat.Builder builder) {
        // The Target runs when Picasso finishes, which can be after newer metadata or a later
        // rebuild.
        ServiceLocator.getPicasso().load(iconUri).into(new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // Drops the bitmap if the notification has stopped or a later updateNotification
                // made a new builder.
                if (!started || builder != currentBuilder) return;
                if (metadata == null || metadata.getDescription().getIconUri() == null) return;
                String newIconUri = metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI);

                // Also drops it if the track's icon URI changed after the request was made.
                if (!newIconUri.equals(iconUri)) return;

                builder.setLargeIcon(bitmap);
                // Reposts this builder under id 1009 with the loaded bitmap in place of the
                // launcher icon.
                compat.notify(1009, builder.build());
            }

            @Override public void onPrepareLoad(Drawable placeholder) { }

            @Override public void onBitmapFailed(Exception e, Drawable errorDrawable) { }
        });
    }

    private void updateNotificationPlaybackState(NotificationCompat.Builder builder) {
        logger.logVerbose("TtsNotificationManager", "updateNotificationPlaybackState. mPlaybackState="+playbackState);
        // With no playback state, or before startNotification has begun, the service leaves
        // the foreground and its notification is removed instead of updated.
        if (playbackState == null || !started) {
            logger.logVerbose("TtsNotificationManager", "updateNotificationPlaybackState. cancelling notification!");
            service.stopForeground(true);
            return;
        }

        // Example: a position of 30000 ms gives a when 30 seconds before now, so the chronometer
        // starts at 0:30 and keeps counting.
        if (playbackState.getState() == PlaybackStateCompat.STATE_PLAYING && playbackState.getPosition() >= 0) {
            logger.logVerbose("TtsNotificationManager", "updateNotificationPlaybackState. updating playback position to " +
                    (System.currentTimeMillis() - playbackState.getPosition()) / 1000 + " seconds");
            builder
                    .setWhen(System.currentTimeMillis() - playbackState.getPosition())
                    .setUsesChronometer(true);
        } else {
            logger.logVerbose("TtsNotificationManager", "updateNotificationPlaybackState. hiding playback position");
            // Any state other than playing, or a negative position while playing, shows no time.
            builder
                    .setWhen(0L)
                    .setUsesChronometer(false);
        }

        // Make sure that the notification can be dismissed by the user when we are not playing.
        builder.setOngoing(playbackState.getState() == PlaybackStateCompat.STATE_PLAYING);
    }
    /**
     * Updates the session token from the service and recreates the media controller when the
     * token has changed.
     */
    private void updateSessionToken() throws RemoteException {
        logger.logVerbose("TtsNotificationManager", "updateSessionToken()");
        MediaSessionCompat.Token freshToken = service.getSessionToken();
        // Only a real change counts: from null to a token, or from one token to a different one or
        // to null.
        if ((sessionToken == null && freshToken != null)
                || (sessionToken != null && !sessionToken.equals(freshToken))) {
            if (controller != null) {
                logger.logVerbose("TtsNotificationManager", "updateSessionToken() | unregisterCallback mediaControllerCallback");
                // The old controller's callback is removed before the swap so it no longer drives
                // this manager.
                controller.unregisterCallback(controllerCallback);
            }
            sessionToken = freshToken;
            if (sessionToken != null) {
                controller = new MediaControllerCompat(service, sessionToken);
                transportControls = controller.getTransportControls();
                // While not started, registration is left to startNotification, so it happens here
                // only when the session is replaced while the notification is showing.
                if (started) {
                    controller.registerCallback(controllerCallback);
                    logger.logVerbose("TtsNotificationManager", "updateSessionToken() | registerCallback mediaControllerCallback");
                }
            }
        }
    }

    private PendingIntent createContentIntent() {
        // Tapping the notification opens MainActivity_ in a new task, with 70008 passed to
        // setChannelToShow.
        Intent intent = MainActivity_.builder(service)
                .flags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .setChannelToShow(70008)
                .get();

        // FLAG_CANCEL_CURRENT replaces the previous content intent on every rebuild.
        return PendingIntent.getActivity(service, 101,
                intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /** Updates the notification. */
    private Notification updateNotification() {
        logger.logVerbose("TtsNotificationManager", "updateNotificationMetadata. metadata="+metadata);

        // Without metadata or a playback state nothing is built; startNotification treats the null
        // as not started.
        if (metadata == null || playbackState == null) return null;

        NotificationCompat.Builder builder = new NotificationCompat.Builder(service, "tts");
        // Recorded before anything else so that artwork loads from earlier builders are ignored.
        currentBuilder = builder;

        int playPauseButtonPosition = 0;
        // If skip to previous action is enabled
        if ((playbackState.getActions() & PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS) != 0) {
            builder.addAction(R.drawable.ic_skip_previous_white,
                    service.getString(R.string.player_previous), prevIntent);

            // If there is a "skip to previous" button, the play/pause button will
            // be the second one. We need to keep track of it, because the MediaStyle notification
            // requires to specify the index of the buttons (actions) that should be visible
            // when in compact view.
            playPauseButtonPosition = 1;
        }


        // Play or pause button, depending on the current state.
        updatePlayPauseAction(builder);

        // If skip to next action is enabled
        if ((playbackState.getActions() & PlaybackStateCompat.ACTION_SKIP_TO_NEXT) != 0) {
            builder.addAction(R.drawable.ic_skip_next_white,
                    service.getString(R.string.player_next), nextIntent);
        }

        MediaDescriptionCompat description = metadata.getDescription();

        // When this is null, no artwork is loaded and the launcher icon stays.
        String fetchArtUrl = metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI);

        // Placeholder art shown until the real bitmap has been fetched
        Bitmap art = BitmapFactory.decodeResource(service.getResources(), R.mipmap.ic_launcher);

        android.support.v4.media.app.NotificationCompat.MediaStyle style = new android.support.v4.media.app.NotificationCompat.MediaStyle()
                // show only play/pause in compact view
                .setShowActionsInCompactView(new int[]{playPauseButtonPosition})
                .setMediaSession(sessionToken);

        builder
                .setStyle(style)
                .setColor(colorPrimary)
                .setSmallIcon(R.drawable.ic_player_notification)
                // Show controls on lock screen even when user hides sensitive content.
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setContentIntent(createContentIntent())
                .setContentTitle(description.getTitle())
                .setContentText(description.getSubtitle())
                .setLargeIcon(art);

        // Runs after the style and content are set. When not started, or without a state, it stops
        // the foreground service instead of setting the time.
        updateNotificationPlaybackState(builder);

        if (fetchArtUrl != null) {
            // get the album art icon
            loadArtwork(fetchArtUrl, builder);
        }

        // NotificationKt.showNotification gets the builder and id 1009; the Notification it
        // returns is what startNotification passes to startForeground.
        return NotificationKt.showNotification(builder, 1009);

    }

    /** Receives callbacks from media controller when play state changes. */
    private final MediaControllerCompat.Callback controllerCallback =
            new MediaControllerCompat.Callback() {
                @Override
                public void onMetadataChanged(MediaMetadataCompat metadata) {
                    // Stored before the rebuild so that updateNotification and the artwork check
                    // see the new track.
                    TtsNotificationManager.this.metadata = metadata;
                    logger.logVerbose("TtsNotificationManager", "Received new metadata " + metadata);

                    updateNotification();
                }

                @Override
                public void onPlaybackStateChanged(PlaybackStateCompat state) {
                    TtsNotificationManager.this.playbackState = state;
                    logger.logVerbose("TtsNotificationManager", "Received new playback state: " + state);

                    int s = state.getState();

                    // Stopped and no-state sessions tear down through stopNotification(false);
                    // every other state rebuilds.
                    if(s == PlaybackStateCompat.STATE_STOPPED || s == PlaybackStateCompat.STATE_NONE) hideNotification();
                    else updateNotification();
                }

                @Override public void onSessionDestroyed() {
                    super.onSessionDestroyed();
                    logger.logVerbose("TtsNotificationManager", "Session was destroyed, resetting to the new session token");
                    try {
                        // Re-reads the service's session token and rebuilds the controller if it
                        // changed.
                        updateSessionToken();
                    } catch (RemoteException ex) {
                        logger.logError(ex, "TtsNotificationManager", "could not connect media controller");
                    }
                }
            };

    public void startNotification() {
        logger.logVerbose("TtsNotificationManager", "startNotification() | started = "+started);
        // Needs the controller made by updateSessionToken; calling again while started does
        // nothing.
        if (!started) {
            metadata = controller.getMetadata();
            playbackState = controller.getPlaybackState();

            // Set before the build because updateNotificationPlaybackState would otherwise stop
            // the foreground instead of filling in the playback time.
            started = true;
            Notification notification = updateNotification();
            // A null result (missing metadata or state) leaves started false and skips all
            // registration below.
            started = notification != null;

            if (notification != null) {
                controller.registerCallback(controllerCallback);

                IntentFilter filter = new IntentFilter();
                filter.addAction("com.velvilor.medpage.tts.next");
                filter.addAction("com.velvilor.medpage.tts.pause");
                filter.addAction("com.velvilor.medpage.tts.play");
                filter.addAction("com.velvilor.medpage.tts.prev");
                // The manager receives the broadcasts sent by the four notification buttons.
                service.registerReceiver(this, filter);

                // Uses id 1009, the same id the builder was shown under.
                service.startForeground(1009, notification);
                started = true;
            }
        }
    }

    public void stopNotification(boolean forceHide) {
        logger.logVerbose("TtsNotificationManager", "stopNotification()");
        // forceHide runs the teardown even when the notification was never started.
        if (!started && !forceHide) return;
        started = false;

        // The callback is removed first so a late state change cannot rebuild the notification
        // during teardown.
        controller.unregisterCallback(controllerCallback);
        try {
            compat.cancel(1009);
            service.unregisterReceiver(this);
        } catch (IllegalArgumentException e) {
            // ignore if the receiver is not registered.
        }
        // Passing true also removes the foreground notification.
        service.stopForeground(true);
    }

    public void hideNotification() {
        stopNotification(false);
    }

    @Override public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        logger.logVerbose("TtsNotificationManager", "Received intent with action "+action);
        // Each button action maps to the matching transport control of the current session
        // controller.
        switch (action) {
            case "com.velvilor.medpage.tts.pause":
                transportControls.pause();
                break;
            case "com.velvilor.medpage.tts.play":
                transportControls.play();
                break;
            case "com.velvilor.medpage.tts.next":
                transportControls.skipToNext();
                break;
            case "com.velvilor.medpage.tts.prev":
                transportControls.skipToPrevious();
                break;
            default:
                // Unknown actions are only logged.
                logger.logWarning("TtsNotificationManager", "Unknown intent ignored. Action=" + action);
        }
    }

}
