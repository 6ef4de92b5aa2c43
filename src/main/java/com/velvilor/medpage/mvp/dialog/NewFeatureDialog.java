/*
 * Decides once per process whether to show a one-off overlay, and renders that overlay as a
 * cancelable alert with a custom layout. featureEnabled is read from the stored last known version
 * when the class loads, and shouldShow switches it off and writes version 63 the first time it
 * returns true. Both static fields are shared by every instance and by the companion.
 */
package com.velvilor.medpage.mvp.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;

import com.velvilor.medpage.R;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.events.PositionHolder;

import java.util.HashMap;

public final class NewFeatureDialog extends DialogFragment {

    public static final Companion Companion = new Companion();

    /**
     * True only while the stored version is below 63; it is evaluated once at class load, so later
     * preference writes do not change it until the class is loaded again.
     */
    private static boolean featureEnabled = ServiceLocator.getPreferences().getLastKnownVersion() < 63;
    /**
     * 0 means no id has been seen yet, so an id of 0 passed to shouldShow is never remembered and
     * the next call again counts as the first.
     */
    private static long firstShownId;

    private HashMap viewCache;


    public static final class Companion {
        private Companion() {}

        // The dialog is shown once, on the first id that differs from the one first seen
        public final boolean shouldShow(long shownId) {
            if (!featureEnabled) return false;
            // Example: shouldShow(5) stores 5 and returns false, shouldShow(5) returns false,
            // shouldShow(7) persists 63, disables the feature and returns true; every later call
            // returns false.
            if (firstShownId == 0L) {
                firstShownId = shownId;
                return false;
            }
            if (firstShownId != shownId) {
                ServiceLocator.getPreferences().edit().setLastKnownVersion(63).apply();
                featureEnabled = false;
                return true;
            }
            return false;
        }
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
                .inflate(R.layout.fragment_new_feature, null, false);

        dialogView.findViewById(R.id.get_cme).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posts the event, records version 63 so featureEnabled starts false after the
                // class is next loaded, logs the open, then closes.
                ServiceLocator.getEventBus().post(new PositionHolder(70002));
                ServiceLocator.getPreferences().edit().setLastKnownVersion(63).apply();
                ServiceLocator.getAnalytics().trackFeaturedCmeOverlayOpen();
                dismiss();
            }
        });
        dialogView.findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the other button, this one writes no version; it only logs the close.
                ServiceLocator.getAnalytics().trackFeaturedCmeOverlayClose();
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

}
