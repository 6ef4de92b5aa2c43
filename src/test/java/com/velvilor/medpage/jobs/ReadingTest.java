/*
 * Exercises article reading under Robolectric: opening articles from lists, concept links, in-app
 * links, search and swipes, plus saving, sharing, text size, related articles and the CME
 * post-test with its evaluation. Each test signs in through Session, launches a screen through
 * Host, triggers views directly, and calls Host.pump() before checking. Host.follow supplies the
 * activity a click started. Views are found by walking the view tree: conceptLink finds a text
 * view holding a ConceptSpan, textView finds a shown text view by text prefix, and answer climbs
 * from such text to its PostTestAnswerView.
 */
package com.velvilor.medpage.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvilor.medpage.R;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.host.Host;
import com.velvilor.medpage.mvp.activity.KeyConceptsActivity;
import com.velvilor.medpage.mvp.activity.LinkInterceptorActivity;
import com.velvilor.medpage.provider.CmeTrackerStore;
import com.velvilor.medpage.utils.spans.ConceptSpan;
import com.velvilor.medpage.ui.landing.MainActivity_;
import com.velvilor.medpage.ui.reading.CMEReadingActivity;
import com.velvilor.medpage.ui.reading.ReadingActivity_;
import com.velvilor.medpage.ui.search.SearchActivity_;
import com.velvilor.medpage.ui.views.PostTestAnswerView;

import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReadingTest {

    @Test
    public void openingAListRowShowsTheArticle() throws Exception {
        Session.signIn("reader@example.org");
        Activity main = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity_.class));
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // Position 0 is the first row of the default main list, which the test expects to be the
        // statins article.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Host.pump();
        Activity reading = Host.follow(main);
        assertEquals(ReadingActivity_.class, reading.getClass());
        String shown = Session.text(reading.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Statins lower stroke risk in older adults"));
        assertTrue(shown, shown.contains("reduced strokes by 18 percent"));
    }

    @Test
    public void aChannelsOnlyArticleOpensWhileASurveyIsStored() throws Exception {
        Session.signIn("oncologist@example.org");
        // The survey list for channel 70005 is visited first, so the article from channel 12 is
        // opened after that screen has loaded; its body must still show.
        Session.row(Host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity_.class).putExtra("channelToShow", 70005))
                .findViewById(R.id.recycler_view), "Survey: telehealth in your practice");
        Activity main = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity_.class).putExtra("channelToShow", 12));
        String shown = Session.text(Session.open(main, "Immunotherapy extends survival in lung cancer").getWindow().getDecorView());
        assertTrue(shown, shown.contains("Overall survival rose to 31 percent at five years."));
    }

    @Test
    public void keyConceptListsItsArticlesAndOneOpens() throws Exception {
        Session.signIn("concepts@example.org");
        Activity main = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity_.class));
        Activity reading = Session.open(main, "Statins lower stroke risk in older adults");
        TextView concept = conceptLink(reading.getWindow().getDecorView());
        // Fails with the whole screen text as the message when no text view on the article carries
        // a ConceptSpan.
        assertTrue(Session.text(reading.getWindow().getDecorView()), concept != null);
        ((Spanned) concept.getText()).getSpans(0, concept.length(), ConceptSpan.class)[0].onClick(concept);
        Host.pump();
        Activity concepts = Host.follow(reading);
        assertEquals(KeyConceptsActivity.class, concepts.getClass());
        RecyclerView articles = concepts.findViewById(R.id.recycler_view);
        Session.row(articles, "Heart failure drug shows benefit").performClick();
        Host.pump();
        assertEquals(ReadingActivity_.class, Host.follow(concepts).getClass());

        // A concept id with no articles must show the key_concepts_empty string; codeId and
        // concept are the extras this launch supplies.
        Activity none = Host.launch(new Intent(RuntimeEnvironment.getApplication(), KeyConceptsActivity.class)
                .putExtra("codeId", "C99").putExtra("concept", "Nothing"));
        String shown = Session.text(none.getWindow().getDecorView());
        assertTrue(shown, shown.contains(none.getString(R.string.key_concepts_empty)));
    }

    @Test
    public void inAppLinkOpensItsArticleAndAnotherLinkTheBrowser() throws Exception {
        Session.signIn("links@example.org");
        // A link on the news site must open its article in the app through Host.follow. The other
        // address below must instead produce an ACTION_VIEW start carrying that same URL.
        Activity link = Host.launch(new Intent(RuntimeEnvironment.getApplication(), LinkInterceptorActivity.class)
                .putExtra("url", "https://www.clinicalnews.example/infectiousdisease/5004"));
        Activity reading = Host.follow(link);
        String shown = Session.text(reading.getWindow().getDecorView());
        assertTrue(shown, shown.contains("New vaccine guidance for adults"));

        Host.launch(new Intent(RuntimeEnvironment.getApplication(), LinkInterceptorActivity.class)
                .putExtra("url", "https://www.example.org/about/contact"));
        // The browser start is read straight from the shadow application's recorded starts; only
        // its action and data are checked.
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.org/about/contact", browser.getDataString());
    }

    /**
     * Depth-first search in child order. It returns the first TextView whose text is Spanned and
     * holds at least one ConceptSpan anywhere in its length, or null when none does.
     */
    private static TextView conceptLink(View view) {
        if (view instanceof TextView && ((TextView) view).getText() instanceof Spanned
                && ((Spanned) ((TextView) view).getText()).getSpans(0, ((TextView) view).length(), ConceptSpan.class).length > 0) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = conceptLink(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void theSecondRowOpensAndSavingItReachesTheServer() throws Exception {
        String userId = Session.signIn("saver@example.org");
        Activity main = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity_.class));
        Activity reading = Session.open(main, "Heart failure drug shows benefit");
        String shown = Session.text(reading.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Heart failure drug shows benefit"));
        // The first click must leave exactly one saved record on the server, for item 5002.
        reading.findViewById(R.id.save_layout).performClick();
        Host.pump();
        assertEquals(1, Host.server().savedItemsOf(userId).size());
        assertEquals(5002, Host.server().savedItemsOf(userId).get(0).get("itemID").getAsLong());
        Activity saved = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity_.class).putExtra("channelToShow", 70003));
        Session.row(saved.findViewById(R.id.recycler_view), "Heart failure drug shows benefit");
        // The second click is expected to add a second record with transactionType 0 rather than
        // remove the first, which is why the read below is at index 1.
        reading.findViewById(R.id.save_layout).performClick();
        Host.pump();
        assertEquals(0, Host.server().savedItemsOf(userId).get(1).get("transactionType").getAsInt());
        saved = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity_.class).putExtra("channelToShow", 70003));
        String shown2 = Session.text(saved.findViewById(R.id.main_activity_parent_layout));
        // After the second click, the list for channel 70003 must no longer show the article.
        assertFalse(shown2, shown2.contains("Heart failure drug shows benefit"));
    }

    @Test
    public void readingMenuSharesSizesTextAndRelatedArticlesOpen() throws Exception {
        Session.signIn("menus@example.org");
        Activity main = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity_.class));
        Activity reading = Session.open(main, "Statins lower stroke risk in older adults");
        // The recorded start is a chooser. Its EXTRA_INTENT holds the ACTION_SEND intent, whose
        // text is the title and the article URL joined by a newline.
        shadowOf(reading).clickMenuItem(R.id.menu_share);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Statins lower stroke risk in older adults\nhttps://www.clinicalnews.example/5001", share.getStringExtra(Intent.EXTRA_TEXT));

        TextView body = textView(reading.getWindow().getDecorView(), "Statin therapy in adults over 75 reduced strokes by 18 percent.");
        // The body's size is captured first so the later check is relative to it, not to a fixed
        // pixel value.
        float before = body.getTextSize();
        shadowOf(reading).clickMenuItem(R.id.menu_text_size);
        Host.pump();
        AlertDialog sizes = (AlertDialog) ShadowDialog.getLatestDialog();
        // One tap on increase and then the positive button must store 20 as the text-size
        // preference.
        sizes.findViewById(R.id.increase).performClick();
        sizes.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.pump();
        assertEquals(20, ServiceLocator.getPreferences().getTextSize());
        // The body view is looked up again instead of reusing the earlier reference, and its size
        // must now exceed the size before.
        body = textView(reading.getWindow().getDecorView(), "Statin therapy in adults over 75 reduced strokes by 18 percent.");
        assertTrue(body.getTextSize() + " after " + before, body.getTextSize() > before);

        // Clicking the related title must open that article. The next related row is then found in
        // the first RecyclerView under the reading screen.
        textView(reading.getWindow().getDecorView(), "Heart failure drug shows benefit").performClick();
        Host.pump();
        Activity related = Host.follow(reading);
        assertTrue(Session.text(related.getWindow().getDecorView()).contains("Patients on the drug had 25 percent fewer admissions."));
        // The second related row opens its own article.
        Session.row(Session.find(reading.getWindow().getDecorView(), RecyclerView.class), "New vaccine guidance for adults").performClick();
        Host.pump();
        related = Host.follow(reading);
        assertTrue(Session.text(related.getWindow().getDecorView()).contains("The committee now recommends a single dose at age 50."));
    }

    @Test
    public void cmeArticlePostTestAndEvaluationEarnTheCredit() throws Exception {
        String userId = Session.signIn("learner@example.org");
        // A CME article's list row opens its program page; the article itself opens from search.
        Activity found = Host.launch(SearchActivity_.intentBuilder(RuntimeEnvironment.getApplication()).setSearchTerm("anticoagulation").get());
        Activity reading = Session.open(found, "CME: anticoagulation after atrial fibrillation stroke");
        // The writer's bio came with the article (GetWerpUserData), the accreditor's logo too.
        RecyclerView page = Session.find(reading.getWindow().getDecorView(), RecyclerView.class);
        Session.row(page, "Dana Ortiz covers cardiology.");
        // The Read now button opens an info dialog, which must state the credit and show a sponsor
        // logo. It is dismissed before the post-test button is pressed.
        Session.row(page, "Read now").findViewById(R.id.cme_read_now).performClick();
        Host.pump();
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(Session.text(info.getWindow().getDecorView()).contains("This activity carries 0.25 AMA PRA Category 1 Credits."));
        assertNotNull(((ImageView) info.findViewById(R.id.sponsor_logo_imageview)).getDrawable());
        info.dismiss();

        Session.row(page, "Take the post-test").findViewById(R.id.posttest_button).performClick();
        Host.pump();
        // The post-test is started for a result, so its intent is taken from the for-result starts
        // and launched by hand. The same intent is handed back to receiveResult at the end so the
        // reading screen can match its request.
        Intent postTestIntent = shadowOf(reading).getNextStartedActivityForResult().intent;
        Activity postTest = Host.launch(postTestIntent);
        View screen = postTest.getWindow().getDecorView();
        // A wrong answer must show the error_wrong_post_test toast. After one right answer the
        // submit button stays invisible, so both questions are answered before submitting.
        answer(screen, "Never").performClick();
        assertEquals(postTest.getString(R.string.error_wrong_post_test), ShadowToast.getTextOfLatestToast());
        answer(screen, "Within 48 hours").performClick();
        assertEquals(View.INVISIBLE, postTest.findViewById(R.id.posttest_submit_button).getVisibility());
        answer(screen, "Recurrent strokes").performClick();
        postTest.findViewById(R.id.posttest_submit_button).performClick();
        Host.pump();
        // Passed: the evaluation follows.
        textView(screen, "Agree").performClick();
        // Submitting the evaluation must finish the post-test. The server must record "agree"
        // under field "1", and the local tracker must hold completion status 2 for item 7002.
        postTest.findViewById(R.id.eval_submit_button).performClick();
        Host.pump();
        assertTrue(postTest.isFinishing());
        assertEquals("agree", Host.server().evalResponsesOf(userId).get(0).getAsJsonObject("fields").get("1").getAsString());
        assertEquals(2, new CmeTrackerStore().getCompletionStatus(7002L));
        // Feeds the post-test's result code and intent back to the reading activity, which must
        // then toast post_test_acquired.
        shadowOf(reading).receiveResult(postTestIntent, shadowOf(postTest).getResultCode(), shadowOf(postTest).getResultIntent());
        assertEquals(reading.getString(R.string.post_test_acquired), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cmeRowOpensItsProgramPageWithTheToken() throws Exception {
        Session.signIn("programs@example.org");
        Activity main = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity_.class).putExtra("channelToShow", 70002));
        Activity program = Session.open(main, "CME: managing atrial fibrillation");
        assertEquals(CMEReadingActivity.class, program.getClass());
        // The URL the WebView last loaded is fetched with the app's own HTTP client, and the
        // returned page must carry the program text.
        String url = shadowOf((WebView) program.findViewById(R.id.cme_article_webview)).getLastLoadedUrl();
        String html = ServiceLocator.getHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
        assertTrue(url + " " + html, html.contains("One credit on rate and rhythm control."));
    }

    @Test
    public void swipingToACmeArticleAndScrollingToItsEndOffersTheNextArticles() throws Exception {
        Session.signIn("swiper@example.org");
        Activity main = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity_.class).putExtra("channelToShow", 11));
        Activity reading = Session.open(main, "Heart failure drug shows benefit");
        ViewPager pager = Session.find(reading.getWindow().getDecorView(), ViewPager.class);
        // The stored survey stands between them in the reading order.
        RecyclerView page = null;
        // Swipes forward at most three times and stops once the page on screen lists the CME
        // article. The page on screen is taken to be the child whose left edge equals the pager's
        // scrollX.
        for (int swipe = 0; swipe < 3 && (page == null || !Session.text(page).contains("CME: anticoagulation after atrial fibrillation stroke")); swipe++) {
            pager.setCurrentItem(pager.getCurrentItem() + 1, false);
            Host.pump();
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (pager.getChildAt(i).getLeft() == pager.getScrollX()) page = Session.find(pager.getChildAt(i), RecyclerView.class);
            }
        }
        // Scrolling to the last adapter position reaches the article's end, where the banner must
        // show the next title with Close on the following line.
        page.scrollToPosition(page.getAdapter().getItemCount() - 1);
        Host.pump();
        // The banner offers the next article, and a tap on it opens that one.
        String shown = Session.text(reading.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Podcast: the week in cardiology\nClose"));
        // The current page index is noted so the tap on the banner, made on the title's parent
        // view, must advance it by exactly one.
        int at = pager.getCurrentItem();
        ((View) textView(reading.getWindow().getDecorView(), "Podcast: the week in cardiology").getParent()).performClick();
        Host.pump();
        assertEquals(at + 1, pager.getCurrentItem());
    }

    /** The post-test's answer row whose text starts with the text. */
    private static View answer(View screen, String text) {
        // Climbs parents from the matching text view until it reaches a PostTestAnswerView.
        View view = textView(screen, text);
        while (!(view instanceof PostTestAnswerView)) view = (View) view.getParent();
        return view;
    }

    /** The shown text view whose text starts with the text. */
    private static TextView textView(View view, String text) {
        // Only views with isShown true count, so text in hidden views does not match. The search
        // is depth-first in child order and returns the first prefix match, or null.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().startsWith(text)) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
