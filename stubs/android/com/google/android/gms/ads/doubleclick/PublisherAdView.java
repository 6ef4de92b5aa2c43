/*
 * Plain stand-in for Google Ad Manager's PublisherAdView (stubs/): no ad network is reached; the
 * view shows a grey box with its unit id, and keeps the last request it was asked to load.
 */
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;

public final class PublisherAdView extends FrameLayout {
    private final TextView label;
    private String adUnitId;
    private AdSize[] adSizes;
    private AppEventListener appEventListener;
    private PublisherAdRequest request;

    public PublisherAdView(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
        label = new TextView(context);
        label.setTextColor(Color.DKGRAY);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        label.setText("Ad " + adUnitId);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdSizes(AdSize... adSizes) {
        this.adSizes = adSizes;
    }

    public AdSize[] getAdSizes() {
        return adSizes;
    }

    public void setAppEventListener(AppEventListener listener) {
        this.appEventListener = listener;
    }

    public AppEventListener getAppEventListener() {
        return appEventListener;
    }

    public void loadAd(PublisherAdRequest request) {
        this.request = request;
    }

    public PublisherAdRequest getRequest() {
        return request;
    }
}
