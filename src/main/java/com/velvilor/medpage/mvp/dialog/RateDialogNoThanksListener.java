/*
 * Handles the "No, thanks" button of the rating prompt by marking the app rated, the same flag the
 * "Rate" button sets, so createIfNeeded stops returning a dialog.
 */
package com.velvilor.medpage.mvp.dialog;

import android.content.DialogInterface;

import com.velvilor.medpage.core.ServiceLocator;

final class RateDialogNoThanksListener implements DialogInterface.OnClickListener {

    public static final RateDialogNoThanksListener INSTANCE = new RateDialogNoThanksListener();

    @Override
    public void onClick(DialogInterface dialogInterface, int id) {
        ServiceLocator.getPreferences().edit().markRated().apply();
    }

}
