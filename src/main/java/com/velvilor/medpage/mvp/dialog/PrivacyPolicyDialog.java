/*
 * Shows a cancelable alert with a custom layout about the privacy policy, offering to open the
 * policy page or to close. However the dialog goes away, onDismiss sets the stored policy-updated
 * flag to false.
 */
package com.velvilor.medpage.mvp.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;

import com.velvilor.medpage.R;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.utils.IntentHelper;

import java.util.HashMap;

public final class PrivacyPolicyDialog extends DialogFragment {

    public static final Companion Companion = new Companion();

    private HashMap viewCache;


    /**
     * Holds no members; it exists only as the value of the static Companion field.
     */
    public static final class Companion {
        private Companion() {}
    }

    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setCancelable(true);

        View dialogView = LayoutInflater.from(getContext())
                .inflate(R.layout.fragment_updated_policy, null, false);

        dialogView.findViewById(R.id.read_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The activity is read at click time and handed to IntentHelper together with the
                // parsed page address.
                Activity activity = getActivity();
                Uri uri = Uri.parse("https://www.news-portal.example/about/m_Privacy.html");
                IntentHelper.INSTANCE.openUri(uri, activity);
                dismiss();
            }
        });
        dialogView.findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        builder.setView(dialogView);
        AlertDialog dialog = builder.create();

        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs for the read-now button, the close button and cancellation alike, because each ends
        // in a dismissal; the flag is saved before super.onDismiss.
        ServiceLocator.getPreferences().edit()
                .setPolicyUpdated(false)
                .apply();
        super.onDismiss(dialog);
    }
}
