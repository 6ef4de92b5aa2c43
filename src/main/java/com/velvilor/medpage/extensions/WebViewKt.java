/*
 * Prepares a ScrollableWebView for DmuDTO content. setupWebView turns on JavaScript and sends
 * tapped links out of the view through the delegate and IntentHelper. loadContent then shows or
 * hides the view, registers the scroll bridge and loads the data's file path. Both take the same
 * DmuLifecycleDelegate, so link taps and scroll events reach one listener.
 */
package com.velvilor.medpage.extensions;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velvilor.medpage.dto2.DmuDTO;
import com.velvilor.medpage.dmu.DmuLifecycleDelegate;
import com.velvilor.medpage.ui.views.ScrollableWebView;
import com.velvilor.medpage.utils.IntentHelper;

public final class WebViewKt {

    public static final void loadContent(ScrollableWebView $receiver,
                                         DmuDTO.DmuDataDTO dmuData,
                                         long tbid,
                                         DmuLifecycleDelegate dmuDelegate) {
        // Null data hides the view as GONE, so it takes no layout space and nothing is loaded.
        if (dmuData == null) {
            $receiver.setVisibility(View.GONE);
            return;
        }

        $receiver.setVisibility(View.VISIBLE);
        // Added before loadUrl so the loaded page can see the bridge as window.androidListener,
        // bound to this tbid and delegate.
        $receiver.addJavascriptInterface(new ScrollableWebView.ScrollJsBridge(tbid, dmuDelegate), "androidListener");
        $receiver.loadUrl(dmuData.getFilePath());
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    public static final void setupWebView(ScrollableWebView $receiver, DmuLifecycleDelegate dmuDelegate) {
        WebSettings settings = $receiver.getSettings();
        settings.setJavaScriptEnabled(true);
        $receiver.setWebChromeClient(new WebChromeClient());
        $receiver.setWebViewClient(new WebViewClient() {
            // Links tapped in the page are reported to the delegate and handed to IntentHelper
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                // A null link returns false, leaving the WebView to handle it.
                if (link == null) {
                    return false;
                }
                dmuDelegate.onNavLinkTapped();
                IntentHelper.INSTANCE.openUrl(link, null);
                // Returning true stops the WebView from loading the link itself.
                return true;
            }
        });
    }
}
