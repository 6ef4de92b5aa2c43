package com.velvilor.medpage.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.velvilor.medpage.R;
import com.velvilor.medpage.host.Host;
import com.velvilor.medpage.mvp.activity.LinkInterceptorActivity;
import com.velvilor.medpage.mvp.activity.SettingsActivity;
import com.velvilor.medpage.ui.landing.MainActivity_;
import com.velvilor.medpage.ui.search.SearchActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /** The ad on the reading page of the article, from the All News list. */
    private static PublisherAdView readingAd(String title) throws Exception {
        Activity main = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity_.class).putExtra("channelToShow", 180));
        Activity reading = Session.open(main, title);
        return Session.find(reading.getWindow().getDecorView(), PublisherAdView.class);
    }

    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void adEventsOpenTheScreensTheyName() throws Exception {
        Session.signIn("adevents@example.org");
        PublisherAdView ad = readingAd("Statins lower stroke risk in older adults");
        ad.getAppEventListener().onAppEvent("newsItem", "5003");
        Host.pump();
        assertTrue(Session.text(Host.launch(started()).getWindow().getDecorView()).contains("Immunotherapy extends survival in lung cancer"));
        ad.getAppEventListener().onAppEvent("search", "vaccine");
        Host.pump();
        Intent search = started();
        assertEquals(SearchActivity_.class.getName(), search.getComponent().getClassName());
        assertTrue(Session.text(Host.launch(search).getWindow().getDecorView()).contains("New vaccine guidance for adults"));
        ad.getAppEventListener().onAppEvent("supplement", "https://www.clinicalnews.example/infectiousdisease/5004");
        Host.pump();
        assertEquals(LinkInterceptorActivity.class.getName(), started().getComponent().getClassName());
        ad.getAppEventListener().onAppEvent("quizzes", null);
        Host.pump();
        Intent quizzes = started();
        assertEquals("Quizzes", Host.launch(quizzes).getTitle().toString());
    }

    @Test
    public void optingOutTakesTheUserKeysOutOfLaterAdRequests() throws Exception {
        Session.signIn("adtargets@example.org");
        Bundle before = readingAd("Statins lower stroke risk in older adults").getRequest().getNetworkExtrasBundle(AdMobAdapter.class);
        assertNotNull(before.getString("u"));
        Activity settings = Host.launch(new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class).putExtra("startPoint", 1));
        ((CompoundButton) settings.findViewById(R.id.allow_data_switch)).performClick();
        Host.pump();
        // A later request, for another article's slot, is made without the user's keys.
        Bundle after = readingAd("Immunotherapy extends survival in lung cancer").getRequest().getNetworkExtrasBundle(AdMobAdapter.class);
        assertFalse(after.toString(), after.containsKey("u"));
        assertEquals("1", after.getString("npa"));
    }
}
