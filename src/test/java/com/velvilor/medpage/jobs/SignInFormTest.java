/*
 * A Robolectric test of the sign-in form's two refusals. An empty email is stopped locally: a
 * field error is set and no error dialog appears. A wrong password reaches the server: an error
 * dialog appears, the app stays signed out and no other screen opens.
 */
package com.velvilor.medpage.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;

import com.velvilor.medpage.R;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.host.Host;
import com.velvilor.medpage.mvp.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignInFormTest {

    @Test
    public void wrongPasswordAndEmptyEmailKeepTheForm() throws Exception {
        Session.register("form@example.org");
        LoginActivity login = (LoginActivity) Host.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        // This click switches the login screen from registration to the sign-in form.
        login.findViewById(R.id.login_already_registered).performClick();
        Host.pump();

        ((EditText) login.findViewById(R.id.login_sign_in_password)).setText("secret1");
        login.findViewById(R.id.login_sign_in_button).performClick();
        Host.pump();
        assertEquals(login.getString(R.string.error_login_form_email),
                String.valueOf(((TextInputLayout) login.findViewById(R.id.login_sign_in_email_parent)).getError()));
        // No ErrorDialog fragment means the empty email was refused before any server reply.
        assertNull(login.getSupportFragmentManager().findFragmentByTag("ErrorDialog"));

        ((EditText) login.findViewById(R.id.login_sign_in_email)).setText("form@example.org");
        ((EditText) login.findViewById(R.id.login_sign_in_password)).setText("wrong");
        login.findViewById(R.id.login_sign_in_button).performClick();
        Host.pump();
        // The ErrorDialog fragment is how the server's refusal of the wrong password shows.
        assertNotNull(login.getSupportFragmentManager().findFragmentByTag("ErrorDialog"));
        assertFalse(ServiceLocator.getApp().isLoggedIn());
        // Host.follow returning the login activity itself means that no other screen was started.
        assertNull(Host.follow(login) == login ? null : "left the form");
    }
}
