/*
 * Asks the user to rate the app and records the answer in preferences. Companion.createIfNeeded
 * gates the prompt on launch count, the rated flag and a snooze date; the three buttons then
 * either mark the app rated or push the snooze date 14 days forward, which closes the gate until
 * that date.
 */
package com.velvilor.medpage.mvp.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.velvilor.medpage.R;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.utils.IntentHelper;

import java.util.Date;
import java.util.HashMap;

public final class RateDialog extends DialogFragment {

    public static final Companion Companion = new Companion();

    private HashMap viewCache;


    public static final class Companion {
        private Companion() {}

        /**
         * Returns null unless the app is unrated, has launched at least 3 times and the current
         * time is not before getAskToRate(). Example: 5 launches, unrated, ask date yesterday
         * gives a dialog; the same with the ask date tomorrow gives null.
         */
        public final RateDialog createIfNeeded() {
            if (!ServiceLocator.getPreferences().getRated()
                    && ServiceLocator.getPreferences().getLaunchCount() >= 3) {
                boolean canRate = !new Date().before(ServiceLocator.getPreferences().getAskToRate());
                if (canRate) {
                    return new RateDialog();
                }
            }
            return null;
        }
    }


    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setTitle("Rate " + getString(R.string.app_name))
                .setMessage("\nIf you enjoy using " + getString(R.string.app_name)
                        + ", please take a moment to rate it. Thanks for your support!\n")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int id) {
                        // Starts rating through IntentHelper, then marks the app rated so
                        // createIfNeeded returns null afterwards.
                        IntentHelper.INSTANCE.rateApp(getActivity());
                        ServiceLocator.getPreferences().edit().markRated().apply();
                    }
                })
                .setNeutralButton("Not now", RateDialogNotNowListener.INSTANCE)
                .setNegativeButton("No, thanks", RateDialogNoThanksListener.INSTANCE)
                .create();

        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

}
