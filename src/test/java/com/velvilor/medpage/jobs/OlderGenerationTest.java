/*
 * Drives the older generation of screens end to end against the replacement server. Each test sets
 * up an account through Session, reaches MyNews, Welcome, Login, the profile forms, article lists,
 * the article screen and the players by clicking their views, then checks dialogs, view text,
 * server records or the app's own API. After each click, Host.pump lets the main looper, started
 * services, scheduled jobs and background HTTP and Rx work settle, and Host.follow then takes up
 * the activity the click started. Where a screen returns a result, the helpers peek its start
 * intent before following it and hand the result back with receiveResult, as Android would on
 * return.
 */
package com.velvilor.medpage.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.facebook.widget.WebDialog;
import com.velvilor.medpage.Channels;
import com.velvilor.medpage.MyNews;
import com.velvilor.medpage.Profile1;
import com.velvilor.medpage.R;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.dto2.ProfileDTO;
import com.velvilor.medpage.Welcome;
import com.velvilor.medpage.host.Host;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

/**
 * Host.server prepares the device again whenever the application differs from the last one it
 * prepared, which under this runner happens once per test.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderGenerationTest {

    @Test
    public void myNewsWithNoUserShowsTheRegistrationGateWithTheServersDays() throws Exception {
        // Counts the installations already on the server, so the check at the end sees only those
        // this test adds.
        int installations = Host.server().getInstallations().size();
        Activity myNews = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MyNews.class));
        // With no signed-in user, MyNews starts Welcome, which follow launches and returns.
        Activity welcome = Host.follow(myNews);
        assertEquals(Welcome.class, welcome.getClass());
        // The gate's expiry is thirty days from today, formatted the way the dialog shows it in
        // the default locale.
        Calendar expires = Calendar.getInstance();
        expires.add(Calendar.DAY_OF_YEAR, 30);
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(message, message.contains(new SimpleDateFormat("MMM dd, yyyy").format(expires.getTime())));
        // The first run records the installation with the device's id.
        List<String> recorded = Host.server().getInstallations();
        // Host.prepareDevice set ANDROID_ID, so the list equality demands exactly one new entry,
        // and that it be this id.
        assertEquals(Arrays.asList(Settings.Secure.getString(myNews.getContentResolver(), Settings.Secure.ANDROID_ID)),
                recorded.subList(installations, recorded.size()));
    }

    @Test
    public void signingInFromWelcomeOpensTheProfileAndAWrongPasswordSaysSo() throws Exception {
        Session.register("veteran@example.org");
        Activity login = loginScreen();
        signIn(login, "veteran@example.org", "wrong");
        // The refusal arrives as the latest alert dialog; its neutral button dismisses it.
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("The password you entered does not match our records.", shadowOf(refused).getMessage().toString());
        refused.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Host.pump();
        // Forgot password sends the request for the address typed.
        login.findViewById(R.id.forgot).performClick();
        Activity forgot = Host.follow(login);
        // Clicking request and then pumping lets the reset call reach the server before the check.
        forgot.findViewById(R.id.request).performClick();
        Host.pump();
        assertTrue(Host.server().getResetRequests().contains("veteran@example.org"));
        AlertDialog sent = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(sent).getMessage().toString().startsWith("Your password has been sent"));
        sent.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Going back before the answer comes shows it on no screen.
        login.findViewById(R.id.forgot).performClick();
        // This second request is left unanswered while the screen is up. Back runs before any
        // pump, and Host.back pumps only after login has resumed and the forgot screen is
        // destroyed.
        Activity again = Host.follow(login);
        again.findViewById(R.id.request).performClick();
        Host.back(again, login);
        // The latest dialog is still the first one, so the late answer raised no dialog on either
        // screen.
        assertEquals(sent, ShadowAlertDialog.getLatestAlertDialog());
        // The right password leads on to the first profile form, filled from the account.
        signIn(login, "veteran@example.org", "secret1");
        Activity profile = Host.follow(login);
        assertEquals(Profile1.class, profile.getClass());
        assertEquals("Ann", ((EditText) profile.findViewById(R.id.firstnameEntry)).getText().toString());
    }

    @Test
    public void registeringFromWelcomeCreatesTheAccountAndATakenAddressIsRefused() throws Exception {
        Session.register("taken@example.org");
        Activity welcome = Host.follow(Host.launch(new Intent(RuntimeEnvironment.getApplication(), MyNews.class)));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Host.pump();
        // 88889 is Welcome's Register now button; loginScreen clicks the other image button.
        welcome.findViewById(88889).performClick();
        Host.pump();
        Activity newUser = Host.follow(welcome);
        // A taken address raises a dialog and keeps this screen, so the same screen takes the
        // second try.
        credentials(newUser, "taken@example.org");
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("has already been registered"));
        credentials(newUser, "newcomer@example.org");
        Activity profile1 = Host.follow(newUser);
        ((EditText) profile1.findViewById(R.id.firstnameEntry)).setText("Bo");
        ((EditText) profile1.findViewById(R.id.lastnameEntry)).setText("Kim");
        // The country comes from a picker screen rather than a text field, and pick returns to
        // this form once the picker finishes.
        pick(profile1, R.id.countrybutton, R.id.listviewcountries, "United States", 2514);
        ((EditText) profile1.findViewById(R.id.zipcodeEntry)).setText("10001");
        profile1.findViewById(R.id.reg2next).performClick();
        Host.pump();
        Activity profile2 = Host.follow(profile1);
        pick(profile2, R.id.profValue, R.id.listviewprofessions, "Physician", 2503);
        pick(profile2, R.id.specialtyValue, R.id.listviewspecialties, "Cardiology", 2504);
        ((EditText) profile2.findViewById(R.id.credentialEntry)).setText("MD");
        // Submitting the second form creates the account and moves on to Channels.
        profile2.findViewById(R.id.submit).performClick();
        Host.pump();
        assertEquals(Channels.class, Host.follow(profile2).getClass());
        // The account is on the server, as the app's API reads it back.
        String userId = ServiceLocator.getApi().login("newcomer@example.org", "secret1").blockingGet().getLoginRequest().getUserID();
        ProfileDTO.ProfileItemDTO profile = ServiceLocator.getApi().getProfile(userId).execute().body().getProfile();
        // Choosing United States is stored as country code 840, beside the typed names, credential
        // and zip code.
        assertEquals("Bo Kim MD 840 10001", String.join(" ", profile.getFirstName(), profile.getLastName(), profile.getCredential(), profile.getCountryCode(), profile.getZipCode()));
        // Physician and Cardiology are stored as profession 1 and specialty 5.
        assertEquals(1, profile.getProfession());
        assertEquals(5, profile.getSpecialty());
    }

    @Test
    public void myNewsListsTheChannelsAndAChannelItsArticlesWhichOpen() throws Exception {
        signedIn("reader@example.org");
        Activity myNews = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MyNews.class));
        // The account's channel (Latest News) after the download from the server.
        assertTrue(Session.text(myNews.getWindow().getDecorView()).contains("Latest News"));
        // row clicks the channel in MyNews's list, and follow opens the article list that click
        // started.
        Activity list = Host.follow(row(myNews, (ListView) myNews.findViewById(R.id.ListView01), "Latest News"));
        assertTrue(Session.text(list.getWindow().getDecorView()).contains("Heart failure drug shows benefit\n"));
        Activity article = openArticle(list, "Statins lower stroke risk in older adults");
        assertTrue(Session.text(article.getWindow().getDecorView()).contains("Statin therapy in adults over 75 reduced strokes by 18 percent."));
        // The right button moves to the next article and the left one back, each checked by its
        // body text after a pump.
        article.findViewById(R.id.rightbutton).performClick();
        Host.pump();
        assertTrue(Session.text(article.getWindow().getDecorView()).contains("Patients on the drug had 25 percent fewer admissions."));
        article.findViewById(R.id.leftbutton).performClick();
        Host.pump();
        assertTrue(Session.text(article.getWindow().getDecorView()).contains("Statin therapy in adults over 75 reduced strokes by 18 percent."));
    }

    @Test
    public void searchOpensAMatchAndATermWithNoMatchSaysSo() throws Exception {
        signedIn("finder@example.org");
        Activity myNews = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MyNews.class));
        // xylophone matches nothing, so the no-documents dialog shows while MyNews is still on
        // top.
        search(myNews, "xylophone");
        AlertDialog none = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No documents containing your search terms were found.", shadowOf(none).getMessage().toString());
        none.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Host.pump();
        // search returns MyNews itself, so follow picks up the results screen the search started.
        Activity results = Host.follow(search(myNews, "vaccine"));
        ListView found = results.findViewById(R.id.listviewarticles);
        assertEquals(1, found.getCount());
        // Clicking the only row starts the article, which follow then opens.
        found.performItemClick(found.getChildAt(0), 0, 0);
        Host.pump();
        Activity article = Host.follow(results);
        assertTrue(Session.text(article.getWindow().getDecorView()).contains("The committee now recommends a single dose at age 50."));
    }

    @Test
    public void aSavedArticleIsInTheSavedChannelAndEditListDeletesIt() throws Exception {
        signedIn("collector@example.org");
        Activity article = openArticle(Host.launch(new Intent(RuntimeEnvironment.getApplication(), MyNews.class)), "Latest News", "Statins lower stroke risk in older adults");
        // Pumping after the save lets it finish before MyNews is launched again.
        article.findViewById(R.id.save).performClick();
        Host.pump();
        // A new MyNews reads its channels again, now including Saved Articles.
        Activity myNews = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MyNews.class));
        ListView channels = myNews.findViewById(R.id.ListView01);
        Activity saved = Host.follow(row(myNews, channels, "Saved Articles"));
        assertTrue(Session.text(saved.getWindow().getDecorView()).contains("Statins lower stroke risk in older adults\n"));
        saved.findViewById(R.id.editbutton).performClick();
        // peek leaves the intent in place for follow and keeps it so the edit screen's result can
        // be handed back below.
        Intent editing = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        Activity edit = Host.follow(saved);
        ListView rows = edit.findViewById(R.id.listeditarticles);
        ((CheckBox) rows.getChildAt(0).findViewById(R.id.row_chkbox)).setChecked(true);
        edit.findViewById(R.id.edit_delete).performClick();
        Host.pump();
        // Deleting ends the edit screen.
        assertTrue(edit.isFinishing());
        // With nothing left, the saved channel leaves the subscriptions.
        shadowOf(saved).receiveResult(editing, Activity.RESULT_CANCELED, null);
        Host.pump();
        // The saved list, now empty, finishes once it gets the result.
        assertTrue(saved.isFinishing());
        myNews = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MyNews.class));
        // The saved channel is gone from a newly launched MyNews.
        assertFalse(Session.text(myNews.getWindow().getDecorView()).contains("Saved Articles"));
    }

    @Test
    public void settingsChooseChannelsAndAnEditedProfileReachesTheServer() throws Exception {
        String userId = signedIn("settler@example.org");
        Activity myNews = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MyNews.class));
        myNews.findViewById(R.id.my_news_settings).performClick();
        // Kept so the settings screen's result can be delivered to MyNews once settings is
        // finished by hand.
        Intent settingsIntent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        Activity settings = Host.follow(myNews);
        ListView items = settings.findViewById(R.id.listviewsettings);
        Activity channels = Host.follow(row(settings, items, "Favorite Channels"));
        // Cardiology is chosen by clicking its row in the first ListView under the channels
        // screen.
        row(channels, Session.find(channels.getWindow().getDecorView(), ListView.class), "Cardiology");
        // Both screens are finished directly and MyNews is handed the result; that return is what
        // makes MyNews show the chosen channel.
        channels.finish();
        settings.finish();
        shadowOf(myNews).receiveResult(settingsIntent, Activity.RESULT_CANCELED, null);
        Host.pump();
        assertTrue(Session.text(myNews.getWindow().getDecorView()).contains("Cardiology\n"));

        // My Profile signs in again and edits the profile.
        items = settings.findViewById(R.id.listviewsettings);
        // The settings list is found again, and its My Profile row opens the login screen.
        Activity login = Host.follow(row(settings, items, "My Profile"));
        signIn(login, "settler@example.org", "secret1");
        Activity profile1 = Host.follow(login);
        ((EditText) profile1.findViewById(R.id.firstnameEntry)).setText("Annie");
        profile1.findViewById(R.id.reg2next).performClick();
        Host.pump();
        // follow opens the second profile form, whose submit sends the edited profile.
        Host.follow(profile1).findViewById(R.id.submit).performClick();
        Host.pump();
        // The server's stored profile must show the new first name, and the channel chosen above
        // among its channels.
        ProfileDTO.ProfileItemDTO profile = ServiceLocator.getApi().getProfile(userId).execute().body().getProfile();
        assertEquals("Annie", profile.getFirstName());
        assertTrue(profile.getChannels().toString(), profile.getChannels().contains("11"));
    }

    @Test
    public void anArticleIsSharedByEmailOrFacebook() throws Exception {
        signedIn("sharer@example.org");
        Activity article = openArticle(Host.launch(new Intent(RuntimeEnvironment.getApplication(), MyNews.class)), "Latest News", "Statins lower stroke risk in older adults");
        // Clearing earlier starts makes the share's email intent the next one read.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        article.findViewById(R.id.share).performClick();
        // The share dialog's neutral button sends by email; its positive button goes through
        // Facebook below.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Host.pump();
        Intent email = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, email.getAction());
        // The email text holds the title and the article's link.
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("Statins lower stroke risk in older adults - https://www.clinicalnews.example/5001"));
        article.findViewById(R.id.share).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.pump();
        // With no session yet, the Facebook SDK opens its sign-in page.
        assertTrue(ShadowDialog.getLatestDialog() instanceof WebDialog);
    }

    @Test
    public void anArticlesAudioPlaysFromTheServer() throws Exception {
        signedIn("listener@example.org");
        Activity myNews = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MyNews.class));
        Activity article = openArticle(myNews, "Latest News", "Podcast: the week in cardiology");
        // Counted before the player binds its service, so the count after going back shows the
        // service was let go.
        int bound = shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size();
        Activity player = play(article);
        View play = player.findViewById(R.id.play);
        play.performClick();
        // Play enables pause at once, and Host's media info provider has fetched the clip from the
        // server exactly once.
        assertTrue(player.findViewById(R.id.pause).isEnabled());
        assertEquals(1, Host.server().requestCount("/media/5005.mp3"));
        // The three-second clip plays to its end, and the player rewinds for another play.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(play.isEnabled());
        assertFalse(player.findViewById(R.id.pause).isEnabled());
        // Leaving the player lets go of its service.
        Host.back(player, article);
        assertEquals(bound, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
    }

    @Test
    public void anAudioClipThatWillNotOpenLeavesPlayOff() throws Exception {
        signedIn("offline.listener@example.org");
        // The shadow player fails this URL with an IOException, so the player screen shows a
        // dialog and leaves play disabled.
        ShadowMediaPlayer.addException(DataSource.toDataSource("https://www.clinicalnews.example/media/5005.mp3"), new IOException("connection reset"));
        Activity myNews = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MyNews.class));
        Activity player = play(openArticle(myNews, "Latest News", "Podcast: the week in cardiology"));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(player.findViewById(R.id.play).isEnabled());
    }

    @Test
    public void anArticlesVideoPlaysFromTheServer() throws Exception {
        signedIn("watcher@example.org");
        Activity myNews = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MyNews.class));
        // The video article is reached through search results rather than through a channel.
        Activity article = openArticle(Host.follow(search(myNews, "blood pressure")), "Video: taking a blood pressure reading");
        int bound = shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size();
        Activity player = play(article);
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoView));
        // The player hands the server's MP4 to its VideoView and starts it.
        assertEquals("https://www.clinicalnews.example/media/5006.mp4", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        Host.back(player, article);
        assertEquals(bound, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
    }

    /** Clicks the play button under the article's picture (id 9999), added without an id, and returns the player it opens. */
    private static Activity play(Activity article) throws Exception {
        // Clears earlier starts so follow finds only the player this click starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The button has no id, so it is looked for among the siblings of view 9999.
        ViewGroup picture = (ViewGroup) article.findViewById(9999).getParent();
        for (int i = 0; i < picture.getChildCount(); i++) {
            // Every image button without an id in that group is clicked.
            if (picture.getChildAt(i) instanceof ImageButton && picture.getChildAt(i).getId() == View.NO_ID) picture.getChildAt(i).performClick();
        }
        return Host.follow(article);
    }

    /** Clicks the list's row that shows the text, and returns the screen (which may start another). */
    private static Activity row(Activity screen, ListView list, String text) throws Exception {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row whose text holds the label followed by a line break is clicked, with its
            // index given as both position and id.
            if (Session.text(list.getChildAt(i)).contains(text + "\n")) list.performItemClick(list.getChildAt(i), i, i);
        }
        // The pump runs the click's work, and the caller follows any screen it started.
        Host.pump();
        return screen;
    }

    /** Opens MyNews's channel and its article with the title. */
    private static Activity openArticle(Activity myNews, String channel, String title) throws Exception {
        return openArticle(Host.follow(row(myNews, (ListView) myNews.findViewById(R.id.ListView01), channel)), title);
    }

    /** Opens the article list's article with the title. */
    private static Activity openArticle(Activity list, String title) throws Exception {
        return Host.follow(row(list, (ListView) list.findViewById(R.id.listviewarticles), title));
    }

    /** Searches from MyNews's Search button and hands the term back as SearchView does. */
    private static Activity search(Activity myNews, String term) throws Exception {
        myNews.findViewById(R.id.my_news_search).performClick();
        // Peeked before follow, so the intent can carry the search screen's result back to MyNews.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        Activity searchView = Host.follow(myNews);
        EditText entry = searchView.findViewById(R.id.searchEntry);
        entry.setText(term);
        entry.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search screen's result code and intent are handed to MyNews as Android would deliver
        // them on return.
        shadowOf(myNews).receiveResult(started, shadowOf(searchView).getResultCode(), shadowOf(searchView).getResultIntent());
        Host.pump();
        return myNews;
    }

    /** The Login screen, reached from MyNews through Welcome's button beside Register now (id 88889). */
    private static Activity loginScreen() throws Exception {
        Activity welcome = Host.follow(Host.launch(new Intent(RuntimeEnvironment.getApplication(), MyNews.class)));
        // Dismisses the registration gate's dialog before Welcome's buttons are used.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Host.pump();
        ViewGroup buttons = welcome.findViewById(R.id.welcomeLayout);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            View button = buttons.getChildAt(i);
            // Clicks each image button except Register now, which leaves the one that opens Login.
            if (button instanceof ImageButton && button.getId() != 88889) button.performClick();
        }
        Host.pump();
        return Host.follow(welcome);
    }

    /** Signs the account in through Welcome and Login, as the older generation does; returns its user id. */
    private static String signedIn(String email) throws Exception {
        // The user id is returned for tests that read the profile back through the API.
        String userId = Session.register(email);
        signIn(loginScreen(), email, "secret1");
        return userId;
    }

    private static void credentials(Activity newUser, String email) throws Exception {
        // Both address fields get the same address and both password fields get secret1.
        for (int id : new int[]{R.id.email1Entry, R.id.email2Entry}) ((EditText) newUser.findViewById(id)).setText(email);
        for (int id : new int[]{R.id.password1Entry, R.id.password2Entry}) ((EditText) newUser.findViewById(id)).setText("secret1");
        // reg1next submits the form; a taken address shows a dialog instead of the next form.
        newUser.findViewById(R.id.reg1next).performClick();
        Host.pump();
    }

    /** Opens the picker behind the button, chooses the row and hands the picker's end back. */
    private static void pick(Activity form, int button, int list, String row, int request) throws Exception {
        form.findViewById(button).performClick();
        Host.pump();
        // Peeked before follow, so the picker's end can be handed back to the form.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        Activity picker = Host.follow(form);
        ListView rows = picker.findViewById(list);
        for (int i = 0; i < rows.getCount(); i++) {
            // getView builds each row from the adapter, so rows that are not laid out as children
            // are reached too, unlike row's getChildCount loop.
            View shown = rows.getAdapter().getView(i, null, rows);
            if (row.contentEquals(Session.find(shown, TextView.class).getText())) rows.performItemClick(shown, i, i);
        }
        // A click on a row finishes the picker.
        assertTrue(picker.isFinishing());
        // The picker's end reaches the form as RESULT_CANCELED with no data, and the pump lets the
        // form take it up.
        shadowOf(form).receiveResult(started, Activity.RESULT_CANCELED, null);
        Host.pump();
    }

    private static void signIn(Activity login, String email, String password) throws Exception {
        ((EditText) login.findViewById(R.id.emailEntry)).setText(email);
        ((EditText) login.findViewById(R.id.passwordEntry)).setText(password);
        // validate submits, and the pump lets the sign-in call and its dialog or next screen
        // finish.
        login.findViewById(R.id.validate).performClick();
        Host.pump();
    }
}
