/*
 * Walks a new user through registration in LoginActivity. Profession and specialty are picked from
 * list dialogs, the continue step is taken, the fields are filled, and the policy button is
 * pressed before submitting. The test then expects Host.follow to land on MainActivity_, the app
 * to report being logged in, and a later login with the same email and password to return result
 * "1". choose finds the showing dialog through the fragment managers, and type sets text directly
 * on an EditText.
 */
package com.velvilor.medpage.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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
public class RegisterTest {

    @Test
    public void newUserRegistersAndLandsSignedIn() throws Exception {
        // Host.server() and a pump run before the login screen launches, with no Session sign-in;
        // the returned server is unused.
        Host.server();
        Host.pump();
        LoginActivity login = (LoginActivity) Host.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        login.findViewById(R.id.login_registration_profession).performClick();
        choose(login, "Physician");
        login.findViewById(R.id.login_registration_specialty).performClick();
        choose(login, "Cardiology");
        login.findViewById(R.id.login_registration_continue).performClick();
        Host.pump();
        type(login, R.id.login_registration_firstname, "Rita");
        type(login, R.id.login_registration_lastname, "Moss");
        type(login, R.id.login_registration_credential, "MD");
        type(login, R.id.login_registration_zipcode, "10001");
        type(login, R.id.login_registration_email, "rita@example.org");
        type(login, R.id.login_registration_password, "secret1");
        login.findViewById(R.id.policy_button).performClick();
        TextView submit = login.findViewById(R.id.login_registration_submit);
        // The submit button must read Register once the form is filled and the policy button
        // pressed.
        assertEquals("Register", submit.getText().toString());
        submit.performClick();
        Host.pump();

        Activity main = Host.follow(login);
        assertEquals(MainActivity_.class, main.getClass());
        assertTrue(ServiceLocator.getApp().isLoggedIn());
        // Appending "" turns the result into a string whatever its type, so it can be compared
        // with "1".
        assertEquals("1", ServiceLocator.getApi().login("rita@example.org", "secret1").blockingGet().getLoginRequest().getResult() + "");
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps the row with the text in the list dialog that is showing. */
    private static void choose(LoginActivity activity, String text) throws Exception {
        // Pumps first so work queued by the preceding click runs before the fragments are
        // searched.
        Host.pump();
        Dialog dialog = null;
        // Visits each top-level fragment and each one's child fragments. When several are
        // DialogFragments, the last one visited supplies the dialog.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) dialog = ((DialogFragment) f).getDialog();
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (child instanceof DialogFragment) dialog = ((DialogFragment) child).getDialog();
            }
        }
        RecyclerView list = Session.find(dialog.getWindow().getDecorView(), RecyclerView.class);
        // Clicks every attached row whose text contains the given text, so a text that matches two
        // rows clicks both.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Session.text(list.getChildAt(i)).contains(text)) list.getChildAt(i).performClick();
        }
        // Pumps again so the selection's effects run before the next step of the form.
        Host.pump();
    }

}
