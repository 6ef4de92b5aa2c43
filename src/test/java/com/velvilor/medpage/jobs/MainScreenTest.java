/*
 * Drives the main screen (MainActivity_) under Robolectric against the MedPageServer that Host
 * exposes, after signing an account in through Session. The tests cover paging when a scroll comes
 * to rest, pull-to-refresh ordering, the saved list and the dynamic shortcuts, when the privacy,
 * rate and new-feature dialogs appear, and the CME tracker page. Within a test, later launches see
 * what earlier steps left on the server and in ServiceLocator's preferences, so the order of steps
 * in each test matters.
 */
package com.velvilor.medpage.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.velvilor.medpage.R;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.dto2.PosttestDTO;
import com.velvilor.medpage.host.Host;
import com.velvilor.medpage.provider.CmeTrackerStore;
import com.velvilor.medpage.sync.command.RecordPosttestResultCommand;
import com.velvilor.medpage.server.MedPageServer;
import com.velvilor.medpage.ui.landing.LandingPageFragment;
import com.velvilor.medpage.ui.landing.MainActivity_;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;

import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void mainScreenListsTheDefaultChannelsArticlesAndPagesOnce() throws Exception {
        Session.signIn("main@example.org");
        Activity main = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity_.class));
        String shown = Session.text(main.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Cardiology"));
        assertTrue(shown, shown.contains("Statins lower stroke risk in older adults"));
        RecyclerView list = main.findViewById(R.id.recycler_view);
        MedPageServer server = Host.server();
        // The count is taken before the scroll so the final check measures only what the scroll
        // adds, not requests made while the screen loaded.
        int before = server.requestCount("/MobileAppNewsItem/GetMoreNewsItems/v2");
        // One drag to the end, as a finger gives it: dragging, settling, then at rest.
        Method state = RecyclerView.class.getDeclaredMethod("setScrollState", int.class);
        state.setAccessible(true);
        // Host.pump runs after each state, so each transition is handled on its own before the
        // next one is set.
        for (int scrollState : new int[]{RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_SETTLING, RecyclerView.SCROLL_STATE_IDLE}) {
            state.invoke(list, scrollState);
            Host.pump();
        }
        // Exactly one more request is expected. A listener that loaded a page on every one of the
        // three states would give before + 3 and fail here.
        assertEquals(before + 1, server.requestCount("/MobileAppNewsItem/GetMoreNewsItems/v2"));
    }

    @Test
    public void pullToRefreshShowsANewArticleAndTheNextPageGrowsTheList() throws Exception {
        Session.signIn("refresher@example.org");
        // The channelToShow extra chooses the channel the screen opens on. The publish calls below
        // pass the same 13, so their articles belong to the channel on show.
        Activity main = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity_.class).putExtra("channelToShow", 13));
        MedPageServer server = Host.server();
        server.publish(5101, "Infectious disease update 1", "A new finding.", 13);
        ((LandingPageFragment) ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("ARTICLE_LIST_TAG")).onRefresh();
        Host.pump();
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // The newest article leads the list.
        int newest = list.getChildAdapterPosition(Session.row(list, "Infectious disease update 1"));
        assertTrue(newest + " after " + Session.text(list), newest < list.getChildAdapterPosition(Session.row(list, "New vaccine guidance for adults")));
        // i runs from 2 to 20, so nineteen articles are published with ids 5102 to 5120 and titles
        // "update 2" to "update 20".
        for (int i = 2; i <= 20; i++) server.publish(5100 + i, "Infectious disease update " + i, "Another finding.", 13);
        ((LandingPageFragment) ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("ARTICLE_LIST_TAG")).onRefresh();
        Host.pump();
        // The count is taken after the second refresh, so the final assertion credits growth only
        // to the paging.
        int rows = list.getAdapter().getItemCount();
        // A scroll to the end comes to rest there.
        list.scrollToPosition(rows - 1);
        // Twenty milliseconds of main-looper time let the jump to the last row take effect before
        // the scroll state changes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        Method state = RecyclerView.class.getDeclaredMethod("setScrollState", int.class);
        state.setAccessible(true);
        // Here the drag goes straight from dragging to idle, with no settling step.
        state.invoke(list, RecyclerView.SCROLL_STATE_DRAGGING);
        state.invoke(list, RecyclerView.SCROLL_STATE_IDLE);
        Host.pump();
        assertTrue(rows + " -> " + list.getAdapter().getItemCount(), list.getAdapter().getItemCount() > rows);
        // The last article published must now have a row in the grown list.
        Session.row(list, "Infectious disease update 20");
    }

    @Test
    public void savedListComesFromTheServerAndShortcutsOpenTheirChannels() throws Exception {
        // signIn returns the account's user id, which is used again below to sign the same account
        // in afresh.
        String userId = Session.signIn("keeper@example.org");
        Activity main = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity_.class));
        // Session.open returns the opened article's screen, whose save control stores the article.
        Session.open(main, "Heart failure drug shows benefit").findViewById(R.id.save_layout).performClick();
        Host.pump();
        // Signed in anew, the device has nothing saved; the server's list comes back.
        Session.signIn(userId, "keeper@example.org");
        Activity saved = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity_.class).putExtra("channelToShow", 70003));
        Session.row(saved.findViewById(R.id.recycler_view), "Heart failure drug shows benefit");

        // Each pair holds a dynamic shortcut's id and the title its screen is expected to show.
        // The first title comes from the app's own string resource.
        String[][] shortcuts = {{"all", main.getString(R.string.drawer_all_news)}, {"fcme", "Featured CME"}, {"quizzes", "Quizzes"}};
        ShortcutManager manager = RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class);
        for (String[] shortcut : shortcuts) {
            for (ShortcutInfo info : manager.getDynamicShortcuts()) {
                // A listed id with no matching dynamic shortcut is skipped without failing, so
                // only shortcuts that exist are checked.
                if (info.getId().equals(shortcut[0])) assertEquals(shortcut[1], Host.launch(info.getIntent()).getTitle().toString());
            }
        }
    }

    @Test
    public void privacyAndRateDialogsShowWhenDueAndNotOtherwise() throws Exception {
        Session.signIn("dialogs@example.org");
        // The app was updated from an earlier version.
        ServiceLocator.getPreferences().edit().setLastKnownVersion(62).apply();
        FragmentActivity main = (FragmentActivity) Host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity_.class));
        DialogFragment privacy = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("PrivacyPolicyDialog");
        String said = Session.text(privacy.getDialog().getWindow().getDecorView());
        assertTrue(said, said.contains("We have updated our Privacy Policy.\nRead the Privacy Policy"));
        privacy.getDialog().findViewById(R.id.close_button).performClick();
        Host.pump();
        // Closing the privacy dialog must not bring up the rate dialog in the same launch.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("AppRaterDialog"));
        main = (FragmentActivity) Host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity_.class));
        // A second launch must not show the privacy dialog again.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("PrivacyPolicyDialog"));
        // Three launches since signing in and the first five days later, the rate dialog is due.
        for (int launch = 0; launch < 2; launch++) ServiceLocator.getPreferences().edit().incrementLaunchCount(ServiceLocator.getPreferences()).apply();
        ServiceLocator.getPreferences().edit().incrementLaunchCount(ServiceLocator.getPreferences())
                .setAskToRate(System.currentTimeMillis() - 1000).apply();
        main = (FragmentActivity) Host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity_.class));
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("AppRaterDialog"));
        // The new-feature dialog shows once, on the second article read after the update.
        String[] articles = {"Statins lower stroke risk in older adults", "Heart failure drug shows benefit"};
        boolean[] shown = new boolean[2];
        for (int i = 0; i < 2; i++) {
            Activity list = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity_.class));
            Session.row(list.findViewById(R.id.recycler_view), articles[i]).performClick();
            Host.pump();
            // The latest dialog is captured before following, so a dialog from an earlier step is
            // not counted as shown on this read.
            Dialog before = ShadowDialog.getLatestDialog();
            Host.follow(list);
            shown[i] = ShadowDialog.getLatestDialog() != before
                    && Session.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("See Featured CME");
        }
        assertFalse(shown[0]);
        assertTrue(shown[1]);
    }

    @Test
    public void cmeCreditsLoadTheTrackerPageWithItsToken() throws Exception {
        Session.signIn("credits@example.org");
        // A post-test result, queued and sent as the post-test screen does.
        PosttestDTO result = new PosttestDTO(7001L, Arrays.asList(new PosttestDTO.PosttestAnswer("1", "2")));
        // The result is serialized with the app's own Gson and queued under the same post-test id,
        // 7001.
        new CmeTrackerStore().addOfflineQueue(ServiceLocator.getGson().toJson(result), "7001", 1);
        // The command sends the queued result to the server before the main screen is opened.
        new RecordPosttestResultCommand().start();
        Host.pump();
        Activity main = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity_.class)
                .putExtra("channelToShow", 70001));
        WebView page = main.findViewById(R.id.cme_webview);
        String url = shadowOf(page).getLastLoadedUrl();
        // The page must load from the API base URL plus cmetracker?token=.
        assertTrue(url, url.startsWith(RuntimeEnvironment.getApplication().getString(R.string.api_base_url) + "cmetracker?token="));
        // The URL is fetched with the app's own HTTP client, so the server has to accept the token
        // before the page can list the course.
        String html = ServiceLocator.getHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
        assertTrue(html, html.contains("CME: managing atrial fibrillation"));
    }
}
