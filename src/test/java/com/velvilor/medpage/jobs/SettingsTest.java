package com.velvilor.medpage.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.velvilor.medpage.R;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.dto2.ProfileDTO;
import com.velvilor.medpage.host.Host;
import com.velvilor.medpage.mvp.activity.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void switchingAnAlertTypeOffReachesTheServer() throws Exception {
        String userId = Session.signIn("settings@example.org");
        Activity settings = open();
        String shown = Session.text(settings.getWindow().getDecorView());
        assertTrue(shown, shown.contains("18sp"));
        click(settings, settings.getString(R.string.settings_notification));
        click(settings, "Announcements");
        ProfileDTO.ProfileItemDTO profile = ServiceLocator.getApi().getProfile(userId).execute().body().getProfile();
        assertTrue(profile.getEnabledNotifications().toString(), profile.getEnabledNotifications().contains("news"));
        assertFalse(profile.getEnabledNotifications().toString(), profile.getEnabledNotifications().contains("info"));
    }

    @Test
    public void savedProfileReachesTheServerAndTheSettingsRow() throws Exception {
        String userId = Session.signIn("profile@example.org");
        Activity settings = open();
        click(settings, settings.getString(R.string.settings_profile_screen_title));
        assertEquals("MD", ((EditText) settings.findViewById(R.id.login_registration_credential)).getText().toString());
        ((EditText) settings.findViewById(R.id.login_registration_firstname)).setText("Beth");
        settings.findViewById(R.id.save_button).performClick();
        Host.pump();
        assertEquals("Beth", ServiceLocator.getApi().getProfile(userId).execute().body().getProfile().getFirstName());
        String shown = Session.text(settings.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Beth Lee"));
    }

    @Test
    public void defaultChannelAndTextSizeAreStored() throws Exception {
        Session.signIn("channel@example.org");
        Activity settings = open();
        click(settings, settings.getString(R.string.settings_news_title));
        click(settings, "Oncology");
        assertEquals(12, ServiceLocator.getPreferences().getDefaultChannelId());
        settings.onBackPressed();
        Host.pump();
        click(settings, settings.getString(R.string.settings_text_size_title));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.increase).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.pump();
        assertEquals(20, ServiceLocator.getPreferences().getTextSize());
    }

    private static Activity open() throws Exception {
        return Host.launch(new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));
    }

    /** Clicks the settings list row that shows the text. */
    private static void click(Activity settings, String text) throws Exception {
        RecyclerView list = settings.findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Session.text(list.getChildAt(i)).contains(text)) {
                list.getChildAt(i).performClick();
                Host.pump();
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + Session.text(list));
    }
}
