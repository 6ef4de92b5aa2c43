/*
 * An image view that gives pressed feedback by tinting its image with the image_view_hover color
 * while pressed and clearing the filter on release, before the normal pressed-state handling.
 */
package com.velvilor.medpage.ui.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.velvilor.medpage.R;

public class FocusableImageView extends AppCompatImageView {
    public FocusableImageView(Context context) {
        super(context);
    }

    public FocusableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setPressed(boolean pressed) {
        if (pressed) {
            // SRC_ATOP colors only the image's opaque pixels, keeping its shape.
            setColorFilter(getContext().getResources().getColor(R.color.image_view_hover), PorterDuff.Mode.SRC_ATOP);
        } else {
            clearColorFilter();
        }

        super.setPressed(pressed);
    }
}
