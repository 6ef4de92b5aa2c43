package com.velvilor.medpage.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.velvilor.medpage.MyNews;
import com.velvilor.medpage.Welcome;
import com.velvilor.medpage.host.Host;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class OlderGenerationTest {

    @Test
    public void myNewsWithNoUserShowsTheRegistrationGateWithTheServersDays() throws Exception {
        Host.server();
        Activity myNews = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MyNews.class));
        Activity welcome = Host.follow(myNews);
        assertEquals(Welcome.class, welcome.getClass());
        Calendar expires = Calendar.getInstance();
        expires.add(Calendar.DAY_OF_YEAR, 30);
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(message, message.contains(new SimpleDateFormat("MMM dd, yyyy").format(expires.getTime())));
    }
}
