/*
 * Recolors the drawable in place with SRC_IN, so tintColor replaces its colors while its alpha
 * shape stays.
 */
package com.velvilor.medpage.utils;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

public class DrawableTint {
    public static Drawable tintDrawable(Context context, Drawable iconDrawable, final int tintColor) {
        iconDrawable.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
        return iconDrawable;
    }
}
