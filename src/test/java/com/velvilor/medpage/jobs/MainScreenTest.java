package com.velvilor.medpage.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.velvilor.medpage.R;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.host.Host;
import com.velvilor.medpage.server.MedPageServer;
import com.velvilor.medpage.ui.landing.MainActivity_;

import java.lang.reflect.Method;

import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void mainScreenListsTheDefaultChannelsArticlesAndPagesOnce() throws Exception {
        Session.signIn("main@example.org");
        Activity main = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity_.class));
        String shown = Session.text(main.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Cardiology"));
        assertTrue(shown, shown.contains("Statins lower stroke risk in older adults"));
        RecyclerView list = main.findViewById(R.id.recycler_view);
        MedPageServer server = Host.server();
        int before = server.requestCount("/MobileAppNewsItem/GetMoreNewsItems/v2");
        // One drag to the end, as a finger gives it: dragging, settling, then at rest.
        Method state = RecyclerView.class.getDeclaredMethod("setScrollState", int.class);
        state.setAccessible(true);
        for (int scrollState : new int[]{RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_SETTLING, RecyclerView.SCROLL_STATE_IDLE}) {
            state.invoke(list, scrollState);
            Host.pump();
        }
        assertEquals(before + 1, server.requestCount("/MobileAppNewsItem/GetMoreNewsItems/v2"));
    }

    @Test
    public void cmeCreditsLoadTheTrackerPageWithItsToken() throws Exception {
        Session.signIn("credits@example.org");
        Activity main = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity_.class)
                .putExtra("channelToShow", 70001));
        WebView page = main.findViewById(R.id.cme_webview);
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith(RuntimeEnvironment.getApplication().getString(R.string.api_base_url) + "cmetracker?token="));
        String html = ServiceLocator.getHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
        assertTrue(html, html.contains("CME tracker"));
    }
}
