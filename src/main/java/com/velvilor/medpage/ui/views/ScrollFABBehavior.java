/*
 * A CoordinatorLayout behavior that hides its floating action button when the scrolling content
 * consumes a positive vertical distance and shows it again on a negative one, unless the button is
 * disabled.
 */
package com.velvilor.medpage.ui.views;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

public class ScrollFABBehavior extends FloatingActionButton.Behavior {
    @SuppressWarnings("unused")
    public ScrollFABBehavior(Context context, AttributeSet attrs) {
        super();
    }
    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        if (dyConsumed > 0 && child.getVisibility() == View.VISIBLE) {
            child.hide(new FloatingActionButton.OnVisibilityChangedListener() {

                @Override
                public void onHidden(FloatingActionButton fab) {
                    super.onHidden(fab);
                    // hide leaves the button GONE, and CoordinatorLayout skips GONE children when
                    // dispatching nested scrolls; INVISIBLE keeps scroll events coming so show can
                    // run.
                    fab.setVisibility(View.INVISIBLE);
                }
            });

        } else if (dyConsumed < 0 && child.getVisibility() != View.VISIBLE && child.isEnabled()) {
            child.show();
        }
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child,
                                       View directTargetChild, View target, int nestedScrollAxes) {
        // Accepting vertical scrolls is what lets onNestedScroll be called; other axes fall back
        // to the parent's decision.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL ||
                super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }
}
