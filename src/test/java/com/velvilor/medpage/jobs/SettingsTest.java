package com.velvilor.medpage.jobs;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.velvilor.medpage.R;
import com.velvilor.medpage.host.Host;
import com.velvilor.medpage.mvp.activity.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void settingsListOpensTheNotificationSettings() throws Exception {
        Session.signIn("settings@example.org");
        Activity settings = Host.launch(new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));
        String shown = Session.text(settings.getWindow().getDecorView());
        assertTrue(shown, shown.contains("18sp"));
        RecyclerView list = settings.findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Session.text(list.getChildAt(i)).contains(settings.getString(R.string.settings_notification))) list.getChildAt(i).performClick();
        }
        Host.pump();
        String alerts = Session.text(settings.getWindow().getDecorView());
        assertTrue(alerts, alerts.contains("Breaking news"));
    }
}
