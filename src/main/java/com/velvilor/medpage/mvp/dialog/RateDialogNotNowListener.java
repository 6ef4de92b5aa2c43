/*
 * Handles the "Not now" button of the rating prompt by postponing the next prompt instead of
 * marking the app rated.
 */
package com.velvilor.medpage.mvp.dialog;

import android.content.DialogInterface;

import com.velvilor.medpage.core.ServiceLocator;

final class RateDialogNotNowListener implements DialogInterface.OnClickListener {

    public static final RateDialogNotNowListener INSTANCE = new RateDialogNotNowListener();

    @Override
    public void onClick(DialogInterface dialogInterface, int id) {
        // 14L makes the product long: 14 × 24 × 60 × 60 × 1000 = 1,209,600,000 ms, that is 14 days
        // after now.
        ServiceLocator.getPreferences().edit().setAskToRate(System.currentTimeMillis() + 14L * 24 * 60 * 60 * 1000).apply();
    }

}
