/*
 * Loads an article link into a WebView through TokenWebLoader after rewriting ".com" to ".org" in
 * the link.
 */
package com.velvilor.medpage.ui.reading;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.velvilor.medpage.R;
import com.velvilor.medpage.ui.TokenWebLoader;

public class CmeArticleFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cme_article, container, false);
        WebView webView = (WebView) view.findViewById(R.id.cme_article_webview);
        /* Load the .org version of the link */
        String link = getArguments().getString("link");
        if (link != null) {
            // String.replace changes every occurrence of ".com", in the path as well as the host;
            // a null link is passed on unchanged.
            link = link.replace(".com", ".org");
        }
        new TokenWebLoader(webView, link);
        return view;
    }
}
