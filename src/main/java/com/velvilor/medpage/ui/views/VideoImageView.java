/*
 * An image view that center-crops its drawable and takes the full offered width. Its height
 * follows the drawable's aspect ratio, capped at 16:9 of the width.
 */
package com.velvilor.medpage.ui.views;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class VideoImageView extends AppCompatImageView {
    public VideoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupScale();
    }

    private void setupScale() {
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (getDrawable() == null) {
            // if no drawable provided -> default behaviour
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int origW = MeasureSpec.getSize(widthMeasureSpec);
        int measureHeight;

        // A zero intrinsic width would divide by zero, so in that case the offered height is used
        // instead.
        if (getDrawable().getIntrinsicWidth() == 0) {
            measureHeight = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            // For example, width 1080 and a 400x300 drawable give 810.
            measureHeight = getDrawable().getIntrinsicHeight() * origW / getDrawable().getIntrinsicWidth();
        }
        int measureWidth = origW;
        // height is limited to a 16:9 ratio of the width
        int origH = origW / 16 * 9;

        if (origH < measureHeight) {
            measureHeight = origH;
        }

        // MUST CALL THIS
        setMeasuredDimension(measureWidth, measureHeight);
    }
}
