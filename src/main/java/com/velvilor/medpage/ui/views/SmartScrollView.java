/*
 * A ScrollView that calls a BottomReachedListener whenever a scroll change leaves its last child's
 * bottom exactly at the visible bottom edge.
 */
package com.velvilor.medpage.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class SmartScrollView extends ScrollView {

    private BottomReachedListener bottomListener;

    public SmartScrollView(Context context) {
        super(context);
    }

    public SmartScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        View view = getChildAt(getChildCount() - 1);
        // For example, a child bottom of 2000, a height of 800 and scrollY 1200 give 0 and fire
        // the listener. Only an exact zero counts, and it fires again on every scroll change that
        // ends at the bottom.
        int diff = (view.getBottom() - (getHeight() + getScrollY()));

        if (diff == 0 && bottomListener != null) {
            bottomListener.onBottomReached();
        }

        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void setOnBottomReachedListener(BottomReachedListener bottomReachedListener) {
        this.bottomListener = bottomReachedListener;
    }

    public interface BottomReachedListener {
        void onBottomReached();
    }
}
