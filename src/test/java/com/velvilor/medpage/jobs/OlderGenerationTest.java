package com.velvilor.medpage.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import com.velvilor.medpage.MyNews;
import com.velvilor.medpage.Profile1;
import com.velvilor.medpage.R;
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

    @Test
    public void signingInFromWelcomeOpensTheProfileAndAWrongPasswordSaysSo() throws Exception {
        Session.register("veteran@example.org");
        Activity welcome = Host.follow(Host.launch(new Intent(RuntimeEnvironment.getApplication(), MyNews.class)));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Host.pump();
        // The button beside Register now (id 88889).
        ViewGroup buttons = welcome.findViewById(R.id.welcomeLayout);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            View button = buttons.getChildAt(i);
            if (button instanceof ImageButton && button.getId() != 88889) button.performClick();
        }
        Host.pump();
        Activity login = Host.follow(welcome);
        signIn(login, "veteran@example.org", "wrong");
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("The password you entered does not match our records.", shadowOf(refused).getMessage().toString());
        refused.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Host.pump();
        // Forgot password sends the request for the address typed.
        login.findViewById(R.id.forgot).performClick();
        Activity forgot = Host.follow(login);
        forgot.findViewById(R.id.request).performClick();
        Host.pump();
        assertTrue(Host.server().getResetRequests().contains("veteran@example.org"));
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Your password has been sent"));
        signIn(login, "veteran@example.org", "secret1");
        Activity profile = Host.follow(login);
        assertEquals(Profile1.class, profile.getClass());
        assertEquals("Ann", ((EditText) profile.findViewById(R.id.firstnameEntry)).getText().toString());
    }

    private static void signIn(Activity login, String email, String password) throws Exception {
        ((EditText) login.findViewById(R.id.emailEntry)).setText(email);
        ((EditText) login.findViewById(R.id.passwordEntry)).setText(password);
        login.findViewById(R.id.validate).performClick();
        Host.pump();
    }
}
