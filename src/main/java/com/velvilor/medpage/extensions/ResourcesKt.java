/*
 * Reads a color resource through ResourcesCompat with no theme, and converts dp to pixels by the
 * system display density.
 */
package com.velvilor.medpage.extensions;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.res.ResourcesCompat;

public final class ResourcesKt {
    public static final int getColor(Context receiver, int id) {
        return ResourcesCompat.getColor(receiver.getResources(), id, null);
    }

    public static final int dpToPx(int dp) {
        Resources system = Resources.getSystem();
        // The cast truncates: 3 dp at density 2.75 is 8.25, giving 8 px.
        return (int) (((float) dp) * system.getDisplayMetrics().density);
    }
}
