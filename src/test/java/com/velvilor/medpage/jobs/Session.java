package com.velvilor.medpage.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvilor.medpage.R;
import com.velvilor.medpage.config.SignInInteractor;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.datamodel.UserRegistration;
import com.velvilor.medpage.host.Host;

import java.time.Duration;
import java.util.Arrays;

/** Test helper: an account on the replacement server, signed in through the app's interactor. */
final class Session {
    private Session() {
    }

    /** A Physician's account (password "secret1") on the replacement server, brought up first; returns its user id. */
    static String register(String email) throws Exception {
        return register(email, 1, 101, 0, 0);
    }

    static String register(String email, int profession, int specialty, int occupation, int degree) throws Exception {
        Host.server();
        UserRegistration user = new UserRegistration("", "Ann", "Lee", "MD", "840", "10001", specialty, profession, false, occupation, degree, "secret1", email, 0, null);
        return ServiceLocator.getApi().registerUser(user, "180").blockingGet().getCreateUserRequest().getUserID();
    }

    static String signIn(String email) throws Exception {
        return signIn(email, 1, 101, 0, 0);
    }

    static String signIn(String email, int profession, int specialty, int occupation, int degree) throws Exception {
        return signIn(register(email, profession, specialty, occupation, degree), email);
    }

    /** Signs the existing account in. */
    static String signIn(String userId, String email) throws Exception {
        new SignInInteractor().registerAccount(userId, email, "secret1").blockingAwait();
        Host.pump();
        return userId;
    }

    /** The list's row that shows the text as one of its lines, scrolled into view. */
    static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            // A frame passes, so that the list lays the row out.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            if (row != null && Arrays.asList(text(row.itemView).split("\n")).contains(text)) return row.itemView;
        }
        throw new AssertionError("no row " + text + " among " + list.getAdapter().getItemCount() + ": " + text(list));
    }

    /** Opens the list screen's row that shows the title, and returns the screen it opened. */
    static Activity open(Activity list, String title) throws Exception {
        row(list.findViewById(R.id.recycler_view), title).performClick();
        Host.pump();
        return Host.follow(list);
    }

    /** Opens the main screen's drawer and returns it. */
    static View drawer(Activity main) throws Exception {
        ((DrawerLayout) main.findViewById(R.id.drawer_parent_layout)).openDrawer(GravityCompat.START, false);
        Host.pump();
        return main.findViewById(R.id.drawer_fragment);
    }

    /** The first view of the type in the tree, depth first. */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** All the text the view tree shows, one view per line. */
    static String text(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && view.isShown()) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
