/*
 * A floating overlay window that adds itself to the window manager when constructed. A one-finger
 * drag moves it, a pinch rescales it when the gesture ends, and updateVideoSize fits its height to
 * a video's aspect ratio; every move and resize is clamped to the cached screen size. A detector
 * from setGestureDetector can consume touches before dragging, and after removeFromWindow touches
 * are ignored.
 */
package com.velvilor.medpage.ui.views;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.velvilor.medpage.R;
import com.velvilor.medpage.core.ServiceLocator;

public class PipLayout extends RelativeLayout implements ScaleGestureDetector.OnScaleGestureListener, View.OnTouchListener {


    private WindowManager windowManager;
    /**
     * Display size in pixels, refreshed at construction and on each touch-down, so a rotation
     * between drags is picked up.
     */
    private int screenWidth;
    private int screenHeight;
    private ScaleGestureDetector scaleDetector;
    /**
     * Running pinch factor, reset to 1 after each pinch.
     */
    private double scale = 1;
    private int scaledWidth;
    private int scaledHeight;
    private WindowManager.LayoutParams layoutParams;
    /**
     * Window and raw pointer positions at touch-down; each move applies the pointer's offset from
     * them.
     */
    private int startX;
    private int startY;
    private float touchStartX;
    private float touchStartY;
    private GestureDetectorCompat gestureDetector;

    public PipLayout(Context context) {
        super(context);
        initWindow(context);
    }

    public PipLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWindow(context);
    }

    public PipLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWindow(context);
    }

    private void initWindow (Context context) {
        // TYPE_PHONE is used before Android O and TYPE_APPLICATION_OVERLAY from O on.
        int type = Build.VERSION.SDK_INT < Build.VERSION_CODES.O ?
                WindowManager.LayoutParams.TYPE_PHONE :
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;

        windowManager = (WindowManager) ServiceLocator.getApp().getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                context.getResources().getDimensionPixelSize(R.dimen.video_pip_width),
                context.getResources().getDimensionPixelSize(R.dimen.video_pip_height),
                type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.OPAQUE);

        // With START|BOTTOM gravity, x counts from the start edge and y up from the bottom, so the
        // window starts 100 px in from the lower start corner.
        params.gravity = Gravity.START | Gravity.BOTTOM;
        params.x = 100;
        params.y = 100;
        setOnTouchListener(this);
        scaleDetector = new ScaleGestureDetector(context, this);
        // Constructing the layout shows the overlay right away; addView fails if the app may not
        // draw overlays.
        windowManager.addView(this, params);


        layoutParams = (WindowManager.LayoutParams) getLayoutParams();
        updateScreenSize();
    }

    private void updateScreenSize() {
        Point size = new Point();
        windowManager.getDefaultDisplay().getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;
    }

    /**
     * Shrinks a too-large size to the screen keeping its aspect ratio, width first, then height;
     * on a 1080x1920 screen, 1440x810 becomes 1080x607 and then fits.
     */
    private void resizeWindow(int newWidth, int newHeight) {

        if (newWidth > screenWidth) {
            int givenWidth = newWidth;
            newWidth = screenWidth;
            newHeight = newHeight * screenWidth / givenWidth;
        }

        if (newHeight > screenHeight) {
            int givenHeight = newHeight;
            newHeight = screenHeight;
            newWidth = newWidth * screenHeight / givenHeight;
        }

        clampPosition(newWidth, newHeight);
        layoutParams.width = newWidth;
        layoutParams.height = newHeight;
        windowManager.updateViewLayout(this, layoutParams);
    }

    private void clampPosition(int newWidth, int newHeight) {
        layoutParams.x = Math.max(layoutParams.x, 0);
        layoutParams.y = Math.max(layoutParams.y, 0);

        if (layoutParams.x + newWidth > screenWidth) {
            layoutParams.x = screenWidth - newWidth;
        }
        if (layoutParams.y + newHeight > screenHeight) {
            layoutParams.y = screenHeight - newHeight;
        }
    }

    /**
     * Call at most once: windowManager is null afterwards.
     */
    public void removeFromWindow() {
        this.setKeepScreenOn(false);
        this.windowManager.removeView(this);
        this.windowManager = null;
    }

    /**
     * Keeps the current window width and sets the height from the video's aspect ratio; width 400
     * and a 1280x720 video give scale 400 / 1280 = 0.3125 and height 720 * 0.3125 = 225.
     */
    public void updateVideoSize(int width, int height) {
        int viewWidth = getWidth();


        // Before the first layout the width is 0 and no ratio can be applied, so the call only
        // logs.
        if (viewWidth == 0) {
            Log.d("Pip", "tried to update viedeoView size, but it viewWidth = 0");
            return;
        }


        float scale = ((float) viewWidth) / width;
        int newHeight = (int) (height * scale);
        resizeWindow(viewWidth, newHeight);
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // Factors multiply over the pinch, clamped to 0.1 to 5, and stay relative to the size at
        // its start, since the window does not change until onScaleEnd.
        scale *= detector.getScaleFactor();
        scale = Math.max(0.1, Math.min(scale, 5.0));

        scaledWidth = (int) (getWidth() * scale);
        scaledHeight = (int) (getHeight() * scale);

        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {

        final WindowManager.LayoutParams params =
                (WindowManager.LayoutParams) getLayoutParams();
        params.width = (int) (params.width * scale);
        params.height = (int) (params.height * scale);


        // The size from the last onScale is applied through the screen clamp, then scale resets
        // for the next pinch.
        resizeWindow(scaledWidth, scaledHeight);
        scale = 1;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Already removed from the window
        if (windowManager == null) {
            return false;
        }

        if (scaleDetector != null) {
            scaleDetector.onTouchEvent(event);
        }

        if (gestureDetector != null && gestureDetector.onTouchEvent(event)) {
            return true;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = layoutParams.x;
                startY = layoutParams.y;
                touchStartX = event.getRawX();
                touchStartY = event.getRawY();
                updateScreenSize();
                return true;
            case MotionEvent.ACTION_UP:
                return true;
            case MotionEvent.ACTION_MOVE:
                // While a pinch is in progress moves are skipped, so the window does not also
                // drag.
                if (scaleDetector != null && scaleDetector.isInProgress()) {
                    return false;
                }
                // Raw coordinates are screen-based, so moving the window under the finger does not
                // skew the offset; y is subtracted because it counts up from the bottom, so
                // dragging 50 px down lowers y by 50.
                layoutParams.x = startX + ((int) (event.getRawX() - touchStartX));
                layoutParams.y = startY -((int) (event.getRawY() - touchStartY));
                clampPosition(layoutParams.width, layoutParams.height);
                windowManager.updateViewLayout(this, layoutParams);
                return true;
            default:
                break;
        }
        return false;
    }

    public void setGestureDetector(GestureDetectorCompat detector) {
        this.gestureDetector = detector;
    }
}
