/*
 * Robolectric tests of listening and video playback. Text-to-speech reading is driven through
 * notification 1009, whose actions are found by title and fired as PendingIntents; the playlist is
 * channel 70008, filled from the reading menu or replaced by a channel. The video tests start from
 * watching, which opens the channel 14 video article and starts its player, then check play,
 * pause, seek, full screen, and the floating window with notification 7686. The notification is
 * read again before each action, since the action it offers changes with the playback state.
 */
package com.velvilor.medpage.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;

import com.velvilor.medpage.R;
import com.velvilor.medpage.host.Host;
import com.velvilor.medpage.ui.landing.MainActivity_;
import com.velvilor.medpage.ui.reading.ReadingActivity;
import com.velvilor.medpage.ui.views.MediaPlayerView;
import com.velvilor.medpage.ui.views.PipLayout;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class ListenTest {

    @Test
    public void theSpeakActionReadsTheArticleAloudWithItsNotification() throws Exception {
        Session.signIn("speaker@example.org");
        Activity main = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity_.class));
        Activity reading = Session.open(main, "Statins lower stroke risk in older adults");
        reading.findViewById(R.id.speak_layout).performClick();
        Host.pump();
        // The last engine the shadow recorded is the one the app created to read the article.
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertEquals("Statins lower stroke risk in older adults", engine.getLastSpokenText());
        // Notification 1009 is the text-to-speech player's, titled with the article.
        Notification playing = notification(1009);
        assertEquals("Statins lower stroke risk in older adults", playing.extras.getString(Notification.EXTRA_TITLE));

        // Pause from the notification: the engine stops and says nothing more.
        action(playing, reading.getString(R.string.player_pause)).send();
        Host.pump();
        // Thirty seconds pass after pausing, so any speech still queued would have been spoken by
        // now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(engine.isStopped());
        // Only the title was spoken before the pause.
        assertEquals(1, engine.getSpokenTextList().size());
        // The media session reports paused, not only the engine stopped.
        assertEquals(PlaybackStateCompat.STATE_PAUSED, MediaControllerCompat.getMediaController(reading).getPlaybackState().getState());

        // Play again: it reads on to the end.
        action(notification(1009), reading.getString(R.string.player_play)).send();
        Host.pump();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // Reading on ends with the article's last sentence.
        assertEquals("Investigators call for longer follow-up.", engine.getLastSpokenText());
    }

    /** The notification the app shows under the id, or null. */
    private static Notification notification(int id) {
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The shadow returns the notification posted under this id, or null if none.
        return shadowOf(notifications).getNotification(id);
    }

    private static PendingIntent action(Notification notification, String title) {
        // action.title is a CharSequence, so contentEquals compares its text with the wanted
        // title.
        for (Notification.Action action : notification.actions) if (title.contentEquals(action.title)) return action.actionIntent;
        // A missing action fails the test and names the title sought.
        throw new AssertionError("no action " + title);
    }

    @Test
    public void anArticleAddedFromTheReadingMenuIsOnThePlaylist() throws Exception {
        Session.signIn("listener@example.org");
        Activity main = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity_.class));
        Activity reading = Session.open(main, "Statins lower stroke risk in older adults");
        shadowOf(reading).clickMenuItem(R.id.menu_add_playlist);
        Host.pump();
        // Channel 70008 shows the playlist.
        Activity playlist = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity_.class).putExtra("channelToShow", 70008));
        RecyclerView list = playlist.findViewById(R.id.recycler_view);
        View row = Session.row(list, "Statins lower stroke risk in older adults");
        View drawer = Session.drawer(playlist);
        // The drawer's Playlist row counts it.
        String counted = Session.text(Session.row(Session.find(drawer, RecyclerView.class), playlist.getString(R.string.drawer_playlist)));
        // The drawer row's text is the count then the label, each followed by a newline: "1\n"
        // plus the label and "\n".
        assertEquals("1\n" + playlist.getString(R.string.drawer_playlist) + "\n", counted);
        row.findViewById(R.id.remove_button).performClick();
        Host.pump();
        // Removing the only entry leaves an empty adapter.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void aChannelReplacesThePlaylistAndPlayingMovesToTheNextArticle() throws Exception {
        Session.signIn("channels@example.org");
        // The channel's menu can replace the playlist with its articles.
        Activity cardiology = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity_.class).putExtra("channelToShow", 11));
        shadowOf(cardiology).clickMenuItem(R.id.menu_playlist_replace);
        Host.pump();
        Activity playlist = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity_.class).putExtra("channelToShow", 70008));
        RecyclerView list = playlist.findViewById(R.id.recycler_view);
        // The channel's unread articles.
        assertEquals(4, list.getAdapter().getItemCount());
        Session.row(list, "Statins lower stroke risk in older adults").performClick();
        Host.pump();
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertEquals("Statins lower stroke risk in older adults", engine.getLastSpokenText());
        // Next from the notification leaves the article for the following one, which is read on to the one after.
        action(notification(1009), playlist.getString(R.string.player_next)).send();
        Host.pump();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        List<String> spoken = engine.getSpokenTextList();
        // Index 1 shows the next article's title came right after the first article's title at
        // index 0.
        assertEquals(1, spoken.indexOf("Heart failure drug shows benefit"));
        // After the next article's last sentence the following article's title is spoken, so
        // reading goes on without a tap.
        assertEquals(spoken.indexOf("Side effects were mild.") + 1, spoken.indexOf("CME: anticoagulation after atrial fibrillation stroke"));
    }

    @Test
    public void anArticlesVideoPlaysPausesSeeksAndGoesFullScreen() throws Exception {
        ReadingActivity reading = watching("viewer@example.org");
        MediaPlayerView player = reading.getPlayerView();
        SeekBar bar = player.findViewById(R.id.progress_bar);
        // The served clip's length, from its headers.
        assertEquals(20_000, bar.getMax());

        // The video is already playing, so this first click pauses it.
        player.findViewById(R.id.play).performClick();
        Host.pump();
        assertFalse(player.isPlaying());
        int paused = bar.getProgress();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Five idle seconds leave the progress unchanged while paused.
        assertEquals(paused, bar.getProgress());

        player.findViewById(R.id.play).performClick();
        // Play is pressed, then the bar is moved to 10 000 ms as a user change, which seeks.
        player.onProgressChanged(bar, 10_000, true);
        Host.pump();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(player.isPlaying());
        assertTrue(bar.getProgress() >= 10_000);

        // Full screen and back: the same playback goes on, past the time the service would wait for a view.
        player.findViewById(R.id.full_screen).performClick();
        // Host.leave returns the full-screen activity the button started.
        Activity full = Host.leave(reading);
        MediaPlayerView fullPlayer = full.findViewById(R.id.media_player);
        assertTrue(fullPlayer.isPlaying());
        // The full-screen player hides its own full-screen button.
        assertEquals(View.GONE, fullPlayer.findViewById(R.id.full_screen).getVisibility());
        // The progress is noted before going back, so later growth shows the same playback
        // continued.
        int left = bar.getProgress();
        Host.back(full, reading);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(player.isPlaying());
        assertTrue(bar.getProgress() > left);

        // It plays to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(player.isPlaying());
        assertEquals(View.VISIBLE, player.findViewById(R.id.play_big).getVisibility());
    }

    @Test
    public void thePipButtonFloatsThePlayingVideoAndItsExpandButtonBringsItBackFullScreen() throws Exception {
        ReadingActivity reading = watching("floating@example.org");
        reading.getPlayerView().findViewById(R.id.pip).performClick();
        Host.pump();
        // The system's settings ask for the overlay permission; the user grants it and comes back.
        ShadowActivity.IntentForResult ask = shadowOf(reading).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.intent.getAction());
        ShadowSettings.setCanDrawOverlays(true);
        // The result arrives as canceled; the grant is visible only through the overlay setting
        // changed just before.
        shadowOf(reading).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        Host.pump();
        // The player leaves the reading page once it moves to the floating window.
        assertNull(reading.getPlayerView());
        ShadowWindowManagerImpl windowViews = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
        // The floating window is the PipLayout among the window manager's views; get fails the
        // test if there is none.
        PipLayout floating = (PipLayout) windowViews.getViews().stream().filter(view -> view instanceof PipLayout).findFirst().get();
        // Notification 7686 belongs to the floating player and carries the video's title.
        Notification shown = notification(7686);
        assertEquals("Video: taking a blood pressure reading", shown.extras.getString(Notification.EXTRA_TITLE));

        // Pause and play from the notification, which offers the other action each time.
        action(shown, reading.getString(R.string.player_pause)).send();
        Host.pump();
        action(notification(7686), reading.getString(R.string.player_play)).send();
        Host.pump();
        // No send here: finding Pause again shows the notification offers it after Play, since
        // action throws when absent.
        action(notification(7686), reading.getString(R.string.player_pause));

        // The window's expand button: the full-screen player takes the playback over.
        floating.findViewById(R.id.popup_expand).performClick();
        Host.pump();
        MediaPlayerView full = Host.follow(reading).findViewById(R.id.media_player);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(full.isPlaying());
        // Expanding removes the floating window from the window manager and clears its
        // notification.
        assertFalse(windowViews.getViews().contains(floating));
        assertNull(notification(7686));
    }

    /** Signs in, opens the video article from its channel and starts its video. */
    private static ReadingActivity watching(String email) throws Exception {
        Session.signIn(email);
        Activity primaryCare = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity_.class).putExtra("channelToShow", 14));
        ReadingActivity reading = (ReadingActivity) Session.open(primaryCare, "Video: taking a blood pressure reading");
        // The video only starts on this button; the article alone does not play it.
        reading.findViewById(R.id.video_play_button).performClick();
        Host.pump();
        // The player needs some looper time after the first pump, and a second pump, before it
        // reports playing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Host.pump();
        assertTrue(reading.getPlayerView().isPlaying());
        return reading;
    }
}
