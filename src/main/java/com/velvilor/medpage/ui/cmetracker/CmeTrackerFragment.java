/*
 * Inflates the CME tracker layout and hands its WebView and the fixed tracker address to a
 * TokenWebLoader, whose instance is not kept, then returns the inflated view.
 */
package com.velvilor.medpage.ui.cmetracker;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.velvilor.medpage.R;
import com.velvilor.medpage.ui.TokenWebLoader;

public class CmeTrackerFragment extends Fragment {

    public static final String TIME_URL = "https://www.cme-tracker.example/cmetracker";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_cme_tracker, container, false);

        WebView cmeTrackerWebView = view.findViewById(R.id.cme_webview);
        new TokenWebLoader(cmeTrackerWebView, TIME_URL);

        return view;
    }
}
