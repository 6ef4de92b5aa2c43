/*
 * A Robolectric test of the first-run path: with no one signed in, the main screen hands over to
 * LoginActivity, and a registered account signs in there and lands on MainActivity_.
 */
package com.velvilor.medpage.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.velvilor.medpage.R;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.host.Host;
import com.velvilor.medpage.mvp.activity.LoginActivity;
import com.velvilor.medpage.ui.landing.MainActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Test
    public void signInFromTheStartOpensTheMainScreen() throws Exception {
        Session.register("ann@example.org");

        Activity start = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity_.class));
        // Without a signed-in user the main screen starts the login screen, so following it gives
        // a LoginActivity.
        Activity login = Host.follow(start);
        assertTrue(login instanceof LoginActivity);
        // This click switches the login screen to its sign-in form before the fields are filled.
        login.findViewById(R.id.login_already_registered).performClick();
        Host.pump();
        ((EditText) login.findViewById(R.id.login_sign_in_email)).setText("ann@example.org");
        ((EditText) login.findViewById(R.id.login_sign_in_password)).setText("secret1");
        login.findViewById(R.id.login_sign_in_button).performClick();
        Host.pump();

        Activity main = Host.follow(login);
        assertEquals(MainActivity_.class, main.getClass());
        assertTrue(ServiceLocator.getApp().isLoggedIn());
        // "Ann" is the first name Session.register sent, so the stored profile came from the
        // server.
        assertEquals("Ann", ServiceLocator.getPreferences().getUserFirstName());
    }
}
