/*
 * An image view that, once it has a drawable, fills the offered width and sets its height from the
 * drawable's aspect ratio.
 */
package com.velvilor.medpage.ui.views;

import android.content.Context;
import android.util.AttributeSet;

public class AspectRatioImageView extends FocusableImageView {


    public AspectRatioImageView(Context context) {
        super(context);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getDrawable() == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Example: width 300 and a 200x100 drawable give 300 * 100 / 200 = 150; multiplying
            // before dividing keeps integer precision, and a zero intrinsic width falls back to
            // the offered height.
            int height = getDrawable().getIntrinsicWidth() != 0 ? width * getDrawable().getIntrinsicHeight() / getDrawable().getIntrinsicWidth() : MeasureSpec.getSize(heightMeasureSpec);
            setMeasuredDimension(width, height);
        }
    }
}
