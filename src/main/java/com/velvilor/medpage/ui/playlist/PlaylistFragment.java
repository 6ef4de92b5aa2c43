/*
 * Shows the playback queue as a list together with player controls. setupViews creates the
 * adapter, starts PlaybackQueue2.loadAll, and creates a MediaBrowserCompat for the playback
 * service when the TTS data check passes. onResume connects the browser and adds the queue
 * listener; onPause undoes both and unregisters the controller callback. Once connected,
 * connectController registers a MediaControllerCompat whose metadata and state callbacks show or
 * hide the controls and set the play/pause icon. Rows come from PlaybackQueue2 through
 * refreshPlaylist, event-bus subscribers delete, play or disable TTS, and most callbacks return
 * early once getActivity() is null.
 */
package com.velvilor.medpage.ui.playlist;

import android.content.ComponentName;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.velvilor.medpage.R;
import com.velvilor.medpage.events.CountHolder;
import com.velvilor.medpage.events.SizeHolder;
import com.velvilor.medpage.events.TotalHolder;
import com.velvilor.medpage.events.VisibilityFlag;
import com.velvilor.medpage.logging.Logger;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.tts.PlaybackQueue2;
import com.velvilor.medpage.tts.TtsPlaybackService_;
import com.velvilor.medpage.ui.MedPageFragment;
import com.velvilor.medpage.ui.reading.ReadingActivity;
import com.velvilor.medpage.utils.IntentHelper;
import com.velvilor.medpage.utils.PlaybackStateUtils;
import com.squareup.otto.Subscribe;

import java.util.List;

public class PlaylistFragment extends MedPageFragment {

    public static final Logger LOG = ServiceLocator.getLogger();

    RecyclerView recyclerView;

    ViewGroup controlsContainer;

    ImageView playPauseButton;

    ImageView albumArt;

    TextView titleView;

    TextView subtitleView;

    Switch shuffleSwitch;

    private PlaylistAdapter adapter;
    private MediaBrowserCompat mediaBrowser;

    /**
     * Runs once the browser reaches the playback service. It builds and registers a controller
     * from the session token and then resubscribes to ROOT. A RemoteException hides the controls,
     * and the adapter is refreshed in either case.
     */
    private final MediaBrowserCompat.ConnectionCallback browserCallback = new MediaBrowserCompat.ConnectionCallback() {
        @Override
        public void onConnected() {
            LOG.logVerbose("PlaylistFragment", "MediaBrowserCompat onConnected");

            // onTtsCheckedEvent sets mediaBrowser to null when TTS is unavailable, so a connection
            // that arrives late is ignored.
            if (mediaBrowser == null) return;

            try {
                connectController(mediaBrowser.getSessionToken());

                // Unsubscribing first means that each reconnect after onResume leaves a single
                // ROOT subscription.
                mediaBrowser.unsubscribe("ROOT");
                mediaBrowser.subscribe("ROOT", subscriptionCallback);

            } catch (RemoteException e) {
                LOG.logError(e, "PlaylistFragment", "could not connect media controller");
                hideControls();
            }
            refreshAdapter();
        }
    };

    private final MediaControllerCompat.Callback controllerCallback = new MediaControllerCompat.Callback() {
        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            // Callbacks arriving while getActivity() returns null are dropped.
            if (getActivity() == null) return;

            // The controls are shown and filled only while isPlaybackActive holds, and the whole
            // list is rebound after every metadata change.
            if (isPlaybackActive()) {
                showControls();
                updateMetadata(metadata);
            } else {
                // Hide the player controls if there is no currently selected media
                LOG.logVerbose("PlaylistFragment", "mediaControllerCallback.onMetadataChanged: " +
                        "hiding controls because metadata is null");
                hideControls();
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            if (getActivity() == null) return;

            // The same active check applies here, and a stopped, errored or missing state hides
            // the controls; all rows are rebound afterwards as well.
            if (isPlaybackActive()) {
                showControls();
                updatePlaybackUi(state);
            } else {
                // Hide the player controls if the playback state is stopped or none selected
                LOG.logVerbose("PlaylistFragment", "mediaControllerCallback.onPlaybackStateChanged: " +
                        "hiding controls because state is " + state.getState());
                hideControls();
            }
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Children delivered by the browser are not put into the adapter, because the rows come from
     * PlaybackQueue2 instead. When that queue is empty, a CountHolder with a fixed value is posted
     * on the event bus.
     */
    private final MediaBrowserCompat.SubscriptionCallback subscriptionCallback =
            new MediaBrowserCompat.SubscriptionCallback() {

        @Override
        public void onChildrenLoaded(String parentId, List<MediaBrowserCompat.MediaItem> children) {
            if (getActivity() == null) return;

            LOG.logVerbose("PlaylistFragment", "onChildrenLoaded: " + children.size());
            if (PlaybackQueue2.getInstance().getAllMediaItems().size() == 0) {
                ServiceLocator.getEventBus().post(new CountHolder(70008));
            }
        }

        @Override
        public void onError(String parentId) {
            if (getActivity() == null) return;

            Toast.makeText(getActivity(), "Error loading playlist", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Fires when loadAll finishes and copies the loaded queue into the adapter.
     */
    private final PlaybackQueue2.QueueLoadListener queueListener = new PlaybackQueue2.QueueLoadListener() {
        @Override
        public void onLoaded() {
            refreshPlaylist();
        }
    };

    /**
     * Any queue change reloads the list, whatever its code and message. This listener is
     * registered only while the fragment is resumed and a media browser exists.
     */
    private final PlaybackQueue2.QueueChangeListener errorListener = new PlaybackQueue2.QueueChangeListener() {
        @Override
        public void onQueueChanged(int errorCode, String message) {
            refreshPlaylist();
        }
    };

    private void updateMetadata(MediaMetadataCompat metadata) {
        LOG.logVerbose("PlaylistFragment", "onMetadataChanged " + metadata);

        if (getActivity() == null) return;

        if (metadata == null) {
            return;
        }

        titleView.setText(metadata.getDescription().getTitle());
        subtitleView.setText(metadata.getDescription().getSubtitle());
        // The controls container carries the current media id as its tag.
        controlsContainer.setTag(metadata.getDescription().getMediaId());
        Uri iconUri = metadata.getDescription().getIconUri();

        if (iconUri != null) {
            ServiceLocator.getPicasso().load(iconUri).into(albumArt);
        }
        // A missing icon hides the artwork instead of leaving the previous item's image on screen.
        albumArt.setVisibility(iconUri != null ? View.VISIBLE : View.GONE);
    }

    private void connectController(MediaSessionCompat.Token token) throws RemoteException {
        if (getActivity() == null) return;

        MediaControllerCompat controller = new MediaControllerCompat(getActivity(), token);
        // isPlaybackActive looks the controller up through MediaControllerCompat.getMediaController, so it must be registered there.
        MediaControllerCompat.setMediaController(getActivity(), controller);

        controller.registerCallback(controllerCallback);

        // The initial visibility and content are read from the controller's current state, because
        // its callbacks fire only on later changes.
        if (isPlaybackActive()) {
            showControls();
        } else {
            // Hide the player controls if there is no currently selected media
            LOG.logVerbose("PlaylistFragment", "connectionCallback.onConnected: " +
                    "hiding controls because metadata is null");
            hideControls();
        }

        updateMetadata(controller.getMetadata());
        updatePlaybackUi(controller.getPlaybackState());
    }

    /**
     * Update the play/pause button and associated decorations.
     */
    private void updatePlaybackUi(PlaybackStateCompat state) {
        LOG.logVerbose("PlaylistFragment", "onPlaybackStateChanged " + state);

        if (getActivity() == null | state == null) {
            LOG.logWarning("PlaylistFragment",
                    "onPlaybackStateChanged called when Activity null, this should not happen if the callback was properly unregistered. Ignoring.");
            return;
        }

        // Only STOPPED and PAUSED show the play icon. Every other state, including PLAYING,
        // BUFFERING and ERROR (which is also logged), shows the pause icon.
        boolean enablePlay = false;
        switch (state.getState()) {
            case PlaybackStateCompat.STATE_STOPPED:
            case PlaybackStateCompat.STATE_PAUSED:
                enablePlay = true;
                break;
            case PlaybackStateCompat.STATE_ERROR:
                LOG.logError("PlaylistFragment",
                        "error playback state: " + state.getErrorMessage());
                break;
        }

        playPauseButton.setImageResource(enablePlay ?
                R.drawable.ic_play :
                R.drawable.ic_pause);
    }

    /**
     * Returns a fragment built through PlaylistFragment2's builder, starting from its showControls
     * call.
     */
    public static Fragment getPlaybackDelegate() {
        return PlaylistFragment2.showControls().build();
    }

    private void showControls() {
        controlsContainer.setVisibility(View.VISIBLE);
    }

    private void hideControls() {
        controlsContainer.setVisibility(View.GONE);
    }

    /**
     * True only when a registered controller has metadata and a playback state other than NONE,
     * STOPPED or ERROR. For example, PAUSED or BUFFERING counts as active, so paused playback
     * keeps the controls visible.
     */
    private boolean isPlaybackActive() {
        if (getActivity() == null) return false;

        MediaControllerCompat controller = MediaControllerCompat.getMediaController(getActivity());

        if (controller == null || controller.getMetadata() == null) {
            return false;
        }
        if (controller.getPlaybackState() == null) {
            return false;
        }
        switch (controller.getPlaybackState().getState()) {
            case PlaybackStateCompat.STATE_NONE:
            case PlaybackStateCompat.STATE_STOPPED:
            case PlaybackStateCompat.STATE_ERROR:
                return false;
            default:
                return true;
        }
    }

    private void refreshPlaylist() {
        if (getActivity() == null) return;

        // The adapter receives the queue's list as returned, and then all rows are rebound.
        adapter.setItems(PlaybackQueue2.getInstance().getAllMediaItems());
        refreshAdapter();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Refreshes only when the row count differs from the queue size, so a change that keeps
        // the size the same is not picked up here.
        int queueSize = PlaybackQueue2.getInstance().getAllMediaItems().size();
        if (adapter.getItemCount() != queueSize) {
            refreshPlaylist();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates through the activity's MenuInflater rather than the inflater passed in.
        getMptActivity().getMenuInflater().inflate(R.menu.playlist_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (R.id.settings == item.getItemId()) {
            IntentHelper.INSTANCE.openTtsSettings(getMptActivity());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Expects recyclerView and shuffleSwitch to be bound already. The adapter is created before
     * loadAll runs so that queueListener can fill it. When the TTS data check fails, mediaBrowser
     * stays null, and togglePlayback and onPlayEvent then show only the not-available toast.
     */
    void setupViews() {
        adapter = new PlaylistAdapter(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        boolean check = IntentHelper.INSTANCE.checkTtsData(getMptActivity());
        if (!check) {
            onTtsCheckedEvent(new VisibilityFlag(false));
        } else {
            mediaBrowser = new MediaBrowserCompat(getActivity(),
                    new ComponentName(getMptActivity(), TtsPlaybackService_.class),
                    browserCallback, null);
        }

        PlaybackQueue2.getInstance().loadAll(queueListener);

        // The switch shows and saves the delete-after-play preference, and each click stores its
        // new checked state.
        shuffleSwitch.setChecked(ServiceLocator.getPreferences().getDeleteAfterPlay());
        shuffleSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceLocator.getPreferences().edit()
                        .setDeleteAfterPlay(shuffleSwitch.isChecked())
                        .apply();
            }
        });
    }

    /**
     * Pauses when the state is active and plays when it is idle, both judged by
     * PlaybackStateUtils. A state that is neither leaves playback unchanged.
     */
    void togglePlayback() {
        if (mediaBrowser == null) {
            // TTS is not available
            Toast.makeText(getContext(), R.string.error_tts_not_available, Toast.LENGTH_LONG).show();
            return;
        }

        MediaControllerCompat controller = MediaControllerCompat.getMediaController(getMptActivity());
        PlaybackStateCompat stateObj = controller.getPlaybackState();

        if (PlaybackStateUtils.isActive(stateObj)) {
            controller.getTransportControls().pause();
        } else if (PlaybackStateUtils.isIdleState(stateObj)) {
            controller.getTransportControls().play();
        }
    }

    void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public String getScreenName() {
        return "PlaylistFragment";
    }

    /**
     * The view's tag is read as a numeric article id. A tag of 42 opens article 42, while a
     * non-numeric tag only logs a warning.
     */
    void onItemClick(View view) {
        String id = (String) view.getTag();

        try {
            long articleId = Long.parseLong(id);
            ReadingActivity.start(getContext(), articleId);
        } catch (NumberFormatException e) {
            LOG.logWarning(e, "MediaId has wrong format: " + id);
        }
    }

    void removeFromQueue(String itemId) {
        PlaybackQueue2.getInstance().removeItem(itemId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The controls start hidden on every resume until the controller callbacks or
        // connectController show them.
        hideControls();

        // The connect and listener registration are paired with the disconnect and removal in onPause;
        // both are skipped when TTS is unavailable.
        if (mediaBrowser != null) {
            mediaBrowser.connect();

            PlaybackQueue2.getInstance().addListener(errorListener);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mediaBrowser != null) {
            mediaBrowser.disconnect();
            PlaybackQueue2.getInstance().removeListener(errorListener);
        }

        // Removes the controller callback registered in connectController, whether or not the
        // browser is still set.
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(getActivity());
        if (controller != null) {
            controller.unregisterCallback(controllerCallback);
        }
    }

    /**
     * The event's size value is used as the row position. The item at that position is removed
     * from PlaybackQueue2, and the removal is tracked by its media id.
     */
    @Subscribe
    public void onDeleteItemEvent(SizeHolder event) {
        MediaBrowserCompat.MediaItem item = adapter.getItems().get(event.getSize());
        removeFromQueue(item.getMediaId());

        ServiceLocator.getAnalytics().trackTtsItemRemoved(item.getMediaId());
    }

    /**
     * The event's total value is the row position of the item to play. Without a media browser,
     * only the not-available toast is shown; otherwise clearSingleTrack runs before
     * playFromMediaId.
     */
    @Subscribe
    public void onPlayEvent(TotalHolder event) {
        if (mediaBrowser == null) {
            // TTS is not available
            Toast.makeText(getContext(), R.string.error_tts_not_available, Toast.LENGTH_LONG).show();
            return;
        }

        PlaybackQueue2.getInstance().clearSingleTrack();

        MediaBrowserCompat.MediaItem item = adapter.getItems().get(event.getTotal());
        // Only items for which isPlayable() returns true are sent to the controller; others are ignored.
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(getMptActivity());
        if (item.isPlayable() && controller != null) {
            controller.getTransportControls().playFromMediaId(item.getMediaId(), null);
        }
    }

    /**
     * A false flag disconnects the browser, drops the queue listener and sets mediaBrowser to
     * null. onResume, onPause and the play paths then treat TTS as unavailable until setupViews
     * creates a new browser. A true flag changes nothing.
     */
    @Subscribe
    public void onTtsCheckedEvent(VisibilityFlag data) {
        if (!data.isVisible()) {
            if (mediaBrowser != null) {
                mediaBrowser.disconnect();
                PlaybackQueue2.getInstance().removeListener(errorListener);
            }
            mediaBrowser = null;
            Toast.makeText(getContext(), R.string.error_tts_not_available, Toast.LENGTH_LONG).show();
        }
    }
}
