/*
 * Plain stand-in for the com.prisadex ad SDK's ad view, which can't be had here: a grey box with
 * the word "Ad" and the slot's name in place of an ad.
 */
package com.prisadex.advertising;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    private AdListener listener;
    private String slotName = "";

    public interface AdListener {
        void onAdVisible(AdView adView);

        void onFinishedLoadingView(AdView adView);

        void onInterstitialDismissed(AdView adView);

        void onNoAdsAvailable(AdView adView);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
        setGravity(Gravity.CENTER);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void setSlotName(String slotName) {
        this.slotName = slotName;
    }

    /** Shows the placeholder ad for the slot and reports it loaded and visible. */
    public void prepare() {
        setText("Ad: " + slotName);
        if (listener != null) {
            listener.onFinishedLoadingView(this);
            listener.onAdVisible(this);
        }
    }

    public void dismiss() {
        setText("");
    }
}
