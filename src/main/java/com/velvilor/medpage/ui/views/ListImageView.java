/*
 * A pressable image view that, once it has a drawable, measures itself as a square whose side is
 * the offered height, ignoring the width spec; without a drawable it measures normally.
 */
package com.velvilor.medpage.ui.views;

import android.content.Context;
import android.util.AttributeSet;

public class ListImageView extends FocusableImageView {
    public ListImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getDrawable() == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int height = MeasureSpec.getSize(heightMeasureSpec);
            setMeasuredDimension(height, height);
        }
    }
}
