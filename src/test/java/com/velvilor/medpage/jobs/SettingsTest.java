/*
 * Robolectric tests that drive the settings screen, each after signing in a fresh account through
 * Session, and then check the outcome on the replacement server's API, in the app's preferences or
 * on another screen. Each test uses its own email address. Sub-pages are reached by clicking rows
 * of the same activity's recycler_view, so one Activity reference serves a whole test. The private
 * helpers tie this together: open() launches SettingsActivity and click() finds a row by its shown
 * text through Session.row, clicks it and pumps the host.
 */
package com.velvilor.medpage.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.velvilor.medpage.R;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.dto.CommentNotificationDTO;
import com.velvilor.medpage.dto2.ProfileDTO;
import com.velvilor.medpage.host.Host;
import com.velvilor.medpage.mvp.activity.SettingsActivity;
import com.velvilor.medpage.sync.command.AdOptCheckCommand;
import com.velvilor.medpage.ui.landing.MainActivity_;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void switchingAnAlertTypeOffReachesTheServer() throws Exception {
        // The account is a Physician with specialty 101, which the server profile is read against
        // below.
        String userId = Session.signIn("settings@example.org");
        Activity settings = open();
        String shown = Session.text(settings.getWindow().getDecorView());
        // The top-level list shows the current text size, 18sp for a freshly signed-in account.
        assertTrue(shown, shown.contains("18sp"));
        click(settings, settings.getString(R.string.settings_notification));
        // Announcements is reached inside the notification page and toggled by a single click.
        click(settings, "Announcements");
        // The profile is read straight from the server API, so the assertions check what was sent,
        // not what the screen shows.
        ProfileDTO.ProfileItemDTO profile = ServiceLocator.getApi().getProfile(userId).execute().body().getProfile();
        // After the single click, "info" is absent from the server's enabled types and "news" is
        // still present, so the toggle changed only one type.
        assertTrue(profile.getEnabledNotifications().toString(), profile.getEnabledNotifications().contains("news"));
        assertFalse(profile.getEnabledNotifications().toString(), profile.getEnabledNotifications().contains("info"));
    }

    @Test
    public void savedProfileReachesTheServerTheSettingsRowAndTheDrawer() throws Exception {
        String userId = Session.signIn("profile@example.org");
        Activity settings = open();
        click(settings, settings.getString(R.string.settings_profile_screen_title));
        // "MD" is the credential that Session.register sent, so the form is filled from the
        // server's profile.
        assertEquals("MD", ((EditText) settings.findViewById(R.id.login_registration_credential)).getText().toString());
        settings.findViewById(R.id.login_registration_specialty).performClick();
        Host.pump();
        // The specialty picker is a dialog, so its list is found in the latest dialog's window
        // rather than in the activity.
        Dialog selector = ShadowDialog.getLatestDialog();
        // In this data "Oncology" is specialty 102, replacing the registered 101, as the assertion
        // below shows.
        Session.row(Session.find(selector.getWindow().getDecorView(), RecyclerView.class), "Oncology").performClick();
        Host.pump();
        ((EditText) settings.findViewById(R.id.login_registration_firstname)).setText("Beth");
        ((EditText) settings.findViewById(R.id.login_registration_zipcode)).setText("10002");
        settings.findViewById(R.id.save_button).performClick();
        Host.pump();
        ProfileDTO.ProfileItemDTO profile = ServiceLocator.getApi().getProfile(userId).execute().body().getProfile();
        assertEquals("Beth", profile.getFirstName());
        assertEquals("10002", profile.getZipCode());
        assertEquals(102, profile.getSpecialty());
        String shown = Session.text(settings.getWindow().getDecorView());
        // The last name "Lee" is from registration, so "Beth Lee" shows that the new first name
        // reached the settings row.
        assertTrue(shown, shown.contains("Beth Lee"));
        // A new main screen is launched so that its drawer reads the saved name rather than a copy
        // built before the save.
        Activity main = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity_.class));
        Session.drawer(main);
        String drawer = Session.text(main.findViewById(R.id.drawer_fragment));
        assertTrue(drawer, drawer.contains("Beth Lee"));
    }

    @Test
    public void emptyNameAndBadZipAreRefusedAndNothingIsSent() throws Exception {
        Session.signIn("refused@example.org");
        Activity settings = open();
        // One field is left empty and the zip code is too short, so both fields are invalid at
        // once.
        click(settings, settings.getString(R.string.settings_profile_screen_title));
        ((EditText) settings.findViewById(R.id.login_registration_firstname)).setText("");
        ((EditText) settings.findViewById(R.id.login_registration_zipcode)).setText("12");
        // The request count is taken before the click so that an unchanged count proves that no
        // UpdateProfile call was made.
        int sent = Host.server().requestCount("/MobileAppProfile/UpdateProfile");
        settings.findViewById(R.id.save_button).performClick();
        Host.pump();
        // Both field errors are set after a single save, so validation checks every field rather
        // than stopping at the first bad one.
        assertEquals(settings.getString(R.string.error_login_form_firstname),
                String.valueOf(((TextInputLayout) settings.findViewById(R.id.login_registration_firstname_parent)).getError()));
        assertEquals(settings.getString(R.string.error_login_form_zip_code),
                String.valueOf(((TextInputLayout) settings.findViewById(R.id.login_registration_zipcode_parent)).getError()));
        assertEquals(sent, Host.server().requestCount("/MobileAppProfile/UpdateProfile"));
    }

    @Test
    public void nurseAndOtherProfessionalProfilesSave() throws Exception {
        // profession, specialty, occupation, degree: a Nurse with a BSN, a Researcher
        int[][] accounts = {{18, 201, 0, 2}, {20, 301, 1, 0}};
        // Worked case: {18, 201, 0, 2} is checked by its degree "2", and {20, 301, 1, 0} by its
        // occupation "1".
        for (int[] account : accounts) {
            // The profession is part of the email, so each pass registers a separate account.
            String userId = Session.signIn("pro" + account[0] + "@example.org", account[0], account[1], account[2], account[3]);
            Activity settings = open();
            click(settings, settings.getString(R.string.settings_profile_screen_title));
            ((EditText) settings.findViewById(R.id.login_registration_firstname)).setText("Cleo" + account[0]);
            settings.findViewById(R.id.save_button).performClick();
            Host.pump();
            ProfileDTO.ProfileItemDTO profile = ServiceLocator.getApi().getProfile(userId).execute().body().getProfile();
            assertEquals("Cleo" + account[0], profile.getFirstName());
            // A Nurse (profession 18) is checked by degree and any other profession by occupation;
            // the server returns both as strings, hence String.valueOf.
            assertEquals(String.valueOf(account[0] == 18 ? account[3] : account[2]),
                    account[0] == 18 ? profile.getDegree() : profile.getOccupation());
        }
    }

    @Test
    public void defaultChannelAndTextSizeAreStored() throws Exception {
        Session.signIn("channel@example.org");
        Activity settings = open();
        // In the news page, picking "Oncology" stores default channel 12 locally, as the next
        // assertion checks.
        click(settings, settings.getString(R.string.settings_news_title));
        click(settings, "Oncology");
        assertEquals(12, ServiceLocator.getPreferences().getDefaultChannelId());
        Activity main = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity_.class));
        // The new main screen opens on the stored channel: its title and one of its article
        // headlines confirm this.
        assertEquals("Oncology", main.getTitle().toString());
        assertTrue(Session.text(main.getWindow().getDecorView()).contains("Immunotherapy extends survival in lung cancer"));
        // Back returns the settings activity from the news page to the top-level list, so the
        // text-size row can be found.
        settings.onBackPressed();
        Host.pump();
        click(settings, settings.getString(R.string.settings_text_size_title));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.increase).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.pump();
        // Starting from 18sp, one tap on increase and OK store 20.
        assertEquals(20, ServiceLocator.getPreferences().getTextSize());
    }

    @Test
    public void followedThreadsListFromTheServerAndOneIsUnfollowed() throws Exception {
        // The account is registered without signing in, so the follows below exist only on the
        // server before the app loads them.
        String userId = Session.register("follower@example.org");
        // Threads 5001 and 5003 are followed through the API directly, not through the UI.
        ServiceLocator.getApi().recommendComment(5001L, true, userId).execute();
        ServiceLocator.getApi().recommendComment(5003L, true, userId).execute();
        Session.signIn(userId, "follower@example.org");
        Activity settings = open();
        click(settings, settings.getString(R.string.settings_notification));
        click(settings, settings.getString(R.string.settings_comments_notifications_title));
        RecyclerView list = settings.findViewById(R.id.recycler_view);
        // The remove button is looked up inside the matched row, so only that thread is
        // unfollowed.
        Session.row(list, "Immunotherapy extends survival in lung cancer").findViewById(R.id.remove_button).performClick();
        Host.pump();
        List<Long> following = new ArrayList<>();
        for (CommentNotificationDTO item : ServiceLocator.getApi().getFollowingItems(userId).execute().body()) following.add(item.getTbId());
        // Only 5001 is left, so the removed row, titled about immunotherapy, was thread 5003.
        assertEquals(Arrays.asList(5001L), following);
    }

    @Test
    public void adTargetingOptOutAndInReachTheAdPartnerAndAreReadBack() throws Exception {
        Session.signIn("ads@example.org");
        // The startPoint extra 1 opens settings directly on the ad page; the switch is found
        // without clicking any row.
        Activity settings = Host.launch(new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class).putExtra("startPoint", 1));
        // The id is read before any change so that both server checks look up the same advertising
        // id.
        String adId = ServiceLocator.getPreferences().getAdvertisingId();
        CompoundButton allow = settings.findViewById(R.id.allow_data_switch);
        assertTrue(allow.isChecked());
        allow.performClick();
        Host.pump();
        // Turning the switch off records an opt-out for this id with the ad partner on the
        // replacement server.
        assertEquals(Boolean.TRUE, Host.server().isAdOptedOut(adId));
        // A new install asks the ad partner and reads the choice back.
        ServiceLocator.getPreferences().edit().setAdvertisingId("").setUserRelatedAds(true).apply();
        new AdOptCheckCommand().start();
        Host.pump();
        // The check command reads the earlier opt-out back and turns user-related ads off.
        assertFalse(ServiceLocator.getPreferences().getUserRelatedAds());
        allow.performClick();
        Host.pump();
        // The same switch instance is still attached, and a second click opts the id back in.
        assertEquals(Boolean.FALSE, Host.server().isAdOptedOut(adId));
    }

    @Test
    public void aboutShowsTheVersionAndTurnsTheJobProfilerOn() throws Exception {
        Session.signIn("about@example.org");
        Activity settings = open();
        click(settings, settings.getString(R.string.settings_feedback_about));
        Dialog about = ShadowDialog.getLatestDialog();
        TextView version = about.findViewById(R.id.version_subtitle);
        assertTrue(version.getText().toString(), version.getText().toString().contains("3.9.5"));
        // Six taps on the version line turn the job profiler on, and its row then appears in the
        // settings list.
        for (int tap = 0; tap < 6; tap++) version.performClick();
        about.dismiss();
        Host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity_.class));
        click(settings, settings.getString(R.string.settings_debug_job_profiler));
        // The profiler is a separate activity started from settings, so it is reached through
        // Host.follow.
        Activity profiler = Host.follow(settings);
        String jobs = Session.text(profiler.getWindow().getDecorView());
        assertTrue(jobs, jobs.contains("Update Channel Id = 11"));
    }

    @Test
    public void changeUserSignsInAnotherAccountWithItsChannel() throws Exception {
        // The second account, with specialty 102, is only registered; the first one is the account
        // that is signed in.
        Session.register("second@example.org", 1, 102, 0, 0);
        Session.signIn("first@example.org");
        Activity settings = open();
        click(settings, settings.getString(R.string.settings_profile_screen_title));
        settings.findViewById(R.id.change_user_button).performClick();
        Host.pump();
        // Change user leaves settings for the login screen, whose sign-in fields are filled
        // directly.
        Activity login = Host.follow(settings);
        ((EditText) login.findViewById(R.id.login_sign_in_email)).setText("second@example.org");
        ((EditText) login.findViewById(R.id.login_sign_in_password)).setText("secret1");
        login.findViewById(R.id.login_sign_in_button).performClick();
        Host.pump();
        Activity main = Host.follow(login);
        assertEquals("second@example.org", ServiceLocator.getPreferences().getUserEmail());
        // The second account's specialty 102 makes the main screen open on the Oncology channel.
        assertEquals("Oncology", main.getTitle().toString());
    }

    /**
     * Each call launches a new SettingsActivity, so tests that loop get a fresh screen each time.
     */
    private static Activity open() throws Exception {
        return Host.launch(new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));
    }

    /** Clicks the settings list row that shows the text. */
    private static void click(Activity settings, String text) throws Exception {
        Session.row(settings.findViewById(R.id.recycler_view), text).performClick();
        // The pump comes after the click so that any dialog or page change it caused is in place
        // before the caller looks for it.
        Host.pump();
    }
}
