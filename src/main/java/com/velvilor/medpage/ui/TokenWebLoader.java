/*
 * Prepares a WebView and loads a page whose URL carries a stored token and the master user id. The
 * WebView gets JavaScript, DOM storage, app cache and database enabled, file-URL cross access
 * disabled, and third-party cookies allowed on newer devices. The constructor starts the flow: if
 * no token is stored, TokenFetchTask requests one using the user id, stores the cleaned and
 * URL-encoded response in preferences, and then loads the page; otherwise the page loads at once.
 * A failed or too-short response leaves the WebView unloaded.
 */
package com.velvilor.medpage.ui;

import android.os.AsyncTask;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velvilor.medpage.app.AppPreferences;
import com.velvilor.medpage.core.ServiceLocator;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

public class TokenWebLoader {
    private String baseUrl;
    private WebView webView;

    public TokenWebLoader(WebView webView, String url) {
        this.baseUrl = url;
        this.webView = webView;

        // setAcceptThirdPartyCookies exists only from Lollipop onward, so older devices keep the
        // default cookie policy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);

        // Installing a WebViewClient keeps link navigation inside this WebView instead of handing
        // it to another app.
        webView.setWebViewClient(new WebViewClient());

        fetchToken();
    }

    private void fetchToken() {
        AppPreferences preferences = ServiceLocator.getPreferences();
        String url = "https://api.newsportal.example/mobileAppUser/gettoken?mptid=".concat(preferences.getUserId());

        // An empty stored token means none has been fetched yet. Only in that case is the network
        // task started, and loadPage then runs when the task completes.
        if (preferences.getToken().equals("")) {
            new TokenFetchTask(this).execute(new String[]{url});
        } else {
            loadPage();
        }
    }

    private void loadPage () {
        AppPreferences preferences = ServiceLocator.getPreferences();
        // Example: baseUrl /page, token T and master user M give /page?token=T&muid=M, which then
        // passes through ServiceLocator.serverUrl. The token is inserted exactly as stored, and
        // handleToken stores it already URL-encoded.
        String url = baseUrl + "?token=" + preferences.getToken() + "&muid=" + preferences.getMasterUserId();

        webView.loadUrl(ServiceLocator.serverUrl(url));
    }

    /**
     * doInBackground runs the request off the main thread. onPostExecute then hands the body to
     * handleToken on the main thread, which stores the token and loads the owner's page.
     */
    private static class TokenFetchTask extends AsyncTask {
        private TokenWebLoader owner;

        TokenFetchTask(TokenWebLoader owner) {
            this.owner = owner;
        }

        /**
         * Returns the whole response body as one string, an empty string for an empty body, or
         * null for a non-200 status or any exception. The stream and the connection are closed in
         * finally in every case.
         */
        protected String download(String ... params) {
            InputStream inputStream = null;
            HttpURLConnection connection = null;

            try {
                URL url = new URL(ServiceLocator.serverUrl(params[0]));
                connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.setRequestMethod("GET");
                int responseCode = connection.getResponseCode();

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    inputStream = new BufferedInputStream(connection.getInputStream());
                } else {
                    return null;
                }

                // The \A delimiter makes the scanner return the entire stream as a single token.
                Scanner s = new java.util.Scanner(inputStream).useDelimiter("\\A");
                return s.hasNext() ? s.next() : "";
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        // ignore
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        protected void handleToken(String data) {
            // A null or one-character body stores nothing, and the page is never loaded.
            if (data == null || data.length() < 2) {
                return;
            }

            // response contains token with quotes and some extra characters, we have to clear it
            String token = data.substring(1, data.length() -1).replaceAll("\\\\", "");

            // URL-encode the token before storing it
            try {
                // For a body such as "a\b" with the quotes included, trimming both ends and
                // dropping backslashes leaves ab, which encoding keeps unchanged. A value like a+b
                // would be stored as a%2Bb. If encoding throws, the token is stored unencoded.
                token = URLEncoder.encode(token, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // do nothing
            }

            AppPreferences.PreferencesEditor editor = ServiceLocator.getPreferences().edit();
            editor.setToken(token);
            editor.apply();

            // The page is loaded only after the token has been written, so loadPage reads the new
            // value.
            owner.loadPage();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // execute was given a String[], which becomes the varargs array itself, so this cast
            // holds.
            return this.download((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            handleToken((String) o);
        }
    }

}
