package com.velvilor.medpage.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvilor.medpage.config.SignInInteractor;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.datamodel.UserRegistration;
import com.velvilor.medpage.host.Host;

import java.util.Arrays;

/** Test helper: an account on the replacement server, signed in through the app's interactor. */
final class Session {
    private Session() {
    }

    /** An account (password "secret1") on the replacement server, brought up first; returns its user id. */
    static String register(String email) throws Exception {
        Host.server();
        UserRegistration user = new UserRegistration("", "Ann", "Lee", "MD", "840", "10001", 101, 1, false, 0, 0, "secret1", email, 0, null);
        return ServiceLocator.getApi().registerUser(user, "180").blockingGet().getCreateUserRequest().getUserID();
    }

    static String signIn(String email) throws Exception {
        String userId = register(email);
        new SignInInteractor().registerAccount(userId, email, "secret1").blockingAwait();
        Host.pump();
        return userId;
    }

    /** The list's row that shows the text as one of its lines, scrolled into view. */
    static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            if (row != null && Arrays.asList(text(row.itemView).split("\n")).contains(text)) return row.itemView;
        }
        throw new AssertionError("no row " + text);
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
