/*
 * A WebView that, while scrolling is enabled, keeps its parents from intercepting touches and lets
 * them intercept again once it overscrolls an edge; its nested bridge turns JavaScript scroll
 * percentages into DmuLifecycleDelegate calls.
 */
package com.velvilor.medpage.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.velvilor.medpage.dmu.DmuLifecycleDelegate;

class ScrollableWebView : WebView {

    private var scrollEnabled = false

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle : Int) : super(context, attrs, defStyle)

    class ScrollJsBridge (private val tbid : Long, private val listener: DmuLifecycleDelegate) {
        companion object

        // JavaScript calls to onScroll arrive on a WebView background thread, not the UI thread.
        @Suppress("unused")
        @JavascriptInterface
        fun onScroll (percent : Int) {
            // Only exactly 25, 50 and 100 reach the listener; other values do nothing.
            when (percent) {
                25 -> listener.onScroll25()
                50 -> listener.onScroll50()
                100 -> listener.onScroll100()
            }
        }
    }

    private fun disallowParentIntercept(disallow: Boolean) {
        requestDisallowInterceptTouchEvent(disallow)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Parents clear the disallow flag at each new gesture, so it is requested again on every
        // touch.
        disallowParentIntercept(scrollEnabled)
        return super.onTouchEvent(event)
    }

    override fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY)
        disallowParentIntercept(false)
    }

    fun getScrollEnabled(): Boolean {
        return this.scrollEnabled
    }

    fun setScrollEnabled(scrollEnabled: Boolean) {
        this.scrollEnabled = scrollEnabled
    }
}
