/*
 * Robolectric tests of ad placement and ad targeting. readingAd launches the main screen on
 * channel 180, opens an article by title and returns that page's PublisherAdView, whose app-event
 * listener and request targeting bundle the tests inspect. started pops the next activity intent
 * recorded by the application shadow, so each ad event must be followed by exactly one call to it.
 * Targeting depends on state set before sign-in (the limit_ad_tracking secure setting) and on the
 * related-ads switch in settings, which later requests must honour.
 */
package com.velvilor.medpage.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.widget.CompoundButton;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.velvilor.medpage.R;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.host.Host;
import com.velvilor.medpage.mvp.activity.LinkInterceptorActivity;
import com.velvilor.medpage.mvp.activity.SettingsActivity;
import com.velvilor.medpage.ui.landing.MainActivity_;
import com.velvilor.medpage.ui.search.SearchActivity_;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /** The ad on the reading page of the article, from the All News list. */
    private static PublisherAdView readingAd(String title) throws Exception {
        // Channel 180 is passed as the channelToShow extra so the article is looked up in that
        // list.
        Activity main = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity_.class).putExtra("channelToShow", 180));
        Activity reading = Session.open(main, title);
        return Session.find(reading.getWindow().getDecorView(), PublisherAdView.class);
    }

    private static Intent started() {
        // The application shadow hands out each started intent once, so calls here must match the
        // order in which events start screens.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void adEventsOpenTheScreensTheyName() throws Exception {
        Session.signIn("adevents@example.org");
        PublisherAdView ad = readingAd("Statins lower stroke risk in older adults");
        // A newsItem event carries an article id; 5003 should open the page showing that article's
        // title.
        ad.getAppEventListener().onAppEvent("newsItem", "5003");
        Host.pump();
        assertTrue(Session.text(Host.launch(started()).getWindow().getDecorView()).contains("Immunotherapy extends survival in lung cancer"));
        // A search event carries the query, which should start SearchActivity_ with matching
        // results.
        ad.getAppEventListener().onAppEvent("search", "vaccine");
        Host.pump();
        Intent search = started();
        assertEquals(SearchActivity_.class.getName(), search.getComponent().getClassName());
        assertTrue(Session.text(Host.launch(search).getWindow().getDecorView()).contains("New vaccine guidance for adults"));
        // A supplement event carries a URL, which is routed to LinkInterceptorActivity rather than
        // opened in place.
        ad.getAppEventListener().onAppEvent("supplement", "https://www.clinicalnews.example/infectiousdisease/5004");
        Host.pump();
        assertEquals(LinkInterceptorActivity.class.getName(), started().getComponent().getClassName());
        // The quizzes event carries no payload and still starts a screen titled Quizzes.
        ad.getAppEventListener().onAppEvent("quizzes", null);
        Host.pump();
        Intent quizzes = started();
        assertEquals("Quizzes", Host.launch(quizzes).getTitle().toString());
    }

    @Test
    public void theChannelListHoldsItsFirstAdAfterAPageOfRows() throws Exception {
        Session.signIn("adslots@example.org");
        // Twenty-one articles, ids 5201 to 5221, are published to channel 12 so the list holds
        // more than one page of 20 rows.
        for (int i = 1; i <= 21; i++) Host.server().publish(5200 + i, "Slot test article " + i, "Text.", 12);
        Activity main = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity_.class).putExtra("channelToShow", 12));
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // The first article's row must be present before scrolling, so the list has loaded its
        // data.
        Session.row(list, "Slot test article 1");
        // Row 0 is the header; the code's ad positions step by the page size (20).
        list.scrollToPosition(20);
        // The scroll is only laid out once the main looper runs, so it is idled briefly before
        // view holders are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        PublisherAdView ad = Session.find(list.findViewHolderForAdapterPosition(20).itemView, PublisherAdView.class);
        // The list's slot uses the news ad unit.
        assertEquals("/YOUR_NETWORK_CODE/app_android/news", ad.getAdUnitId());
        Bundle targeting = ad.getRequest().getNetworkExtrasBundle(AdMobAdapter.class);
        // The slot name and the user key "u" are sent as AdMob network extras.
        assertEquals("boxtop1", targeting.getString("slot"));
        assertNotNull(targeting.getString("u"));
        assertTrue(list.getAdapter().getItemViewType(19) >= 0);
    }

    @Test
    public void theReadingRoomHoldsItsAdAfterTheSecondCritique() throws Exception {
        Session.signIn("roomads@example.org");
        Activity main = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity_.class));
        RecyclerView drawer = Session.find(Session.drawer(main), RecyclerView.class);
        Session.row(drawer, main.getString(R.string.drawer_reading_rooms)).performClick();
        Host.pump();
        Session.row(drawer, "Lung Cancer Reading Room").performClick();
        Host.pump();
        RecyclerView room = main.findViewById(R.id.main_activity_parent_layout).findViewById(R.id.recycler_view);
        // The ad is expected in the position right after this critique row.
        int second = room.getChildAdapterPosition(Session.row(room, "Critique: screening intervals in former smokers"));
        room.scrollToPosition(second + 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        PublisherAdView ad = Session.find(room.findViewHolderForAdapterPosition(second + 1).itemView, PublisherAdView.class);
        // The unit id is also the failure message, so a mismatch shows the actual value.
        assertTrue(ad.getAdUnitId(), ad.getAdUnitId().startsWith("/YOUR_NETWORK_CODE/app_android/rr"));
        assertNotNull(ad.getRequest().getNetworkExtrasBundle(AdMobAdapter.class).getString("u"));
    }

    @Test
    public void limitedAdTrackingSendsNoUserKeysAndFetchesNoTValue() throws Exception {
        // Limited ad tracking is switched on before sign-in, so sign-in itself must skip the
        // user-value fetch.
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "limit_ad_tracking", 1);
        // The request count is taken before sign-in, so an equal count afterwards shows sign-in
        // made no such request.
        int before = Host.server().requestCount("/MobileAppUser/UserTValueRequest");
        Session.signIn("adlimited@example.org");
        Bundle targeting = readingAd("Statins lower stroke risk in older adults").getRequest().getNetworkExtrasBundle(AdMobAdapter.class);
        assertFalse(targeting.toString(), targeting.containsKey("u"));
        // With tracking limited, the request carries npa "1" in place of the user key.
        assertEquals("1", targeting.getString("npa"));
        assertEquals(before, Host.server().requestCount("/MobileAppUser/UserTValueRequest"));
    }

    @Test
    public void optingOutTakesTheUserKeysOutOfLaterAdRequests() throws Exception {
        String userId = Session.signIn("adtargets@example.org");
        Bundle before = readingAd("Statins lower stroke risk in older adults").getRequest().getNetworkExtrasBundle(AdMobAdapter.class);
        assertNotNull(before.getString("u"));
        // Related ads allowed at sign-in, so TValueCommand ran and kept the server's value.
        assertEquals(Integer.toHexString(before.getString("u").hashCode()), ServiceLocator.getPreferences().getTValue());
        // startPoint 1 opens settings where the allow-data switch is shown.
        Activity settings = Host.launch(new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class).putExtra("startPoint", 1));
        ((CompoundButton) settings.findViewById(R.id.allow_data_switch)).performClick();
        Host.pump();
        // A later request, for another article's slot, is made without the user's keys.
        Bundle after = readingAd("Immunotherapy extends survival in lung cancer").getRequest().getNetworkExtrasBundle(AdMobAdapter.class);
        assertFalse(after.toString(), after.containsKey("u"));
        assertEquals("1", after.getString("npa"));
        // Signed in anew, the check after the configuration sync reads the choice back from the server.
        Session.signIn(userId, "adtargets@example.org");
        assertFalse(ServiceLocator.getPreferences().getUserRelatedAds());
    }
}
