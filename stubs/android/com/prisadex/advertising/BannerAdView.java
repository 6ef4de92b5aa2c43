/*
 * Plain stand-in for the com.prisadex ad SDK's banner, which can't be had here: the placeholder ad
 * view, keeping the keywords it is given.
 */
package com.prisadex.advertising;

import android.content.Context;
import android.util.AttributeSet;

public class BannerAdView extends AdView {
    private String keywords = "";

    public BannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlotKeywords(String keywords) {
        this.keywords = keywords;
    }
}
