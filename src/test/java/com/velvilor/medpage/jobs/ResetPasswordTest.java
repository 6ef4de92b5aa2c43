/*
 * Checks the forgot-password flow in LoginActivity for a user registered beforehand through
 * Session. The sign-in email carries over to the forgot screen, and an invalid email shows
 * error_not_valid_email without sending anything. A valid email must reach the server's reset
 * requests and leave a fragment tagged ErrorDialog.
 */
package com.velvilor.medpage.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.velvilor.medpage.R;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.host.Host;
import com.velvilor.medpage.mvp.activity.LoginActivity;
import com.velvilor.medpage.server.MedPageServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {

    @Test
    public void resetRequestReachesTheServerAndTheAppSaysSo() throws Exception {
        Session.register("forgot@example.org");
        MedPageServer server = Host.server();
        Activity login = Host.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        login.findViewById(R.id.login_already_registered).performClick();
        Host.pump();
        ((EditText) login.findViewById(R.id.login_sign_in_email)).setText("forgot@example.org");
        TextView forgot = login.findViewById(R.id.login_sign_in_forgot_button);
        assertEquals("Forgot your password?", forgot.getText().toString());
        forgot.performClick();
        Host.pump();
        // The email typed on the sign-in screen must appear prefilled in the forgot field.
        assertEquals("forgot@example.org", ((EditText) login.findViewById(R.id.login_forgot_email)).getText().toString());
        ((EditText) login.findViewById(R.id.login_forgot_email)).setText("not-an-email");
        login.findViewById(R.id.login_request_button).performClick();
        Host.pump();
        assertEquals(login.getString(R.string.error_not_valid_email), String.valueOf(
                ((android.support.design.widget.TextInputLayout) login.findViewById(R.id.login_forgot_email_parent)).getError()));
        // The server's reset list is read after the invalid attempt to prove validation stops the
        // request before any call.
        assertTrue(server.getResetRequests().isEmpty());

        ((EditText) login.findViewById(R.id.login_forgot_email)).setText("forgot@example.org");
        login.findViewById(R.id.login_request_button).performClick();
        Host.pump();
        assertTrue(server.getResetRequests().contains("forgot@example.org"));
        // The tag is checked after a successful request, so success is also reported through a
        // fragment tagged ErrorDialog.
        assertTrue(((LoginActivity) login).getSupportFragmentManager().findFragmentByTag("ErrorDialog") != null);
    }
}
