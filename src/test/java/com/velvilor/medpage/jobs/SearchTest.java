/*
 * Covers search in several forms. A term launched into SearchActivity_ must list the server's
 * matches with a result count and open a match, and a term with no match must show
 * search_no_items_found. The drawer's box must ignore blank input and suggest terms, and the
 * dynamic shortcut with id search must open the search screen. Without a network, search must
 * answer from stored articles. The offline test compares the server's request count for the search
 * endpoint before and after, so any remote call fails it.
 */
package com.velvilor.medpage.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;

import com.velvilor.medpage.R;
import com.velvilor.medpage.host.Host;
import com.velvilor.medpage.ui.landing.MainActivity_;
import com.velvilor.medpage.ui.reading.ReadingActivity_;
import com.velvilor.medpage.ui.search.SearchActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Builds the launch intent with SearchActivity_'s intent builder and the given term, then
     * launches it through Host.
     */
    private static Activity search(String term) throws Exception {
        return Host.launch(SearchActivity_.intentBuilder(RuntimeEnvironment.getApplication()).setSearchTerm(term).get());
    }

    @Test
    public void searchShowsTheServersMatchesAndOpensOne() throws Exception {
        Session.signIn("searcher@example.org");
        Activity found = search("vaccine");
        String shown = Session.text(found.getWindow().getDecorView());
        assertTrue(shown, shown.contains("New vaccine guidance for adults"));
        // The count text reads "1 results" because vaccine has a single match.
        assertTrue(shown, shown.contains("1 results"));
        RecyclerView list = found.findViewById(R.id.recycler_view);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Host.pump();
        assertEquals(ReadingActivity_.class, Host.follow(found).getClass());

        String none = Session.text(search("xylophone").getWindow().getDecorView());
        assertTrue(none, none.contains(RuntimeEnvironment.getApplication().getString(R.string.search_no_items_found)));

    }

    @Test
    public void drawerSearchBoxOffersPastTermsAndSearches() throws Exception {
        Session.signIn("drawersearch@example.org");
        Activity main = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity_.class));
        Session.drawer(main);
        AutoCompleteTextView box = Session.find(main.findViewById(R.id.drawer_fragment), AutoCompleteTextView.class);
        box.setText("   ");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Host.pump();
        // A blank term must start nothing; Host.follow returning main itself shows no new activity
        // was started.
        assertEquals(main, Host.follow(main));
        box.setText("stat");
        // Typing a prefix must offer "statins" as the first adapter item; the suggestion is read
        // from the adapter without showing the dropdown.
        assertEquals("statins", box.getAdapter().getItem(0).toString());
        box.setText("statins");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Host.pump();
        Activity found = Host.follow(main);
        String shown = Session.text(found.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Statins lower stroke risk in older adults"));
    }

    @Test
    public void searchShortcutOpensTheSearchScreen() throws Exception {
        Session.signIn("shortcut@example.org");
        ShortcutManager shortcuts = RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class);
        Intent[] opens = null;
        for (ShortcutInfo shortcut : shortcuts.getDynamicShortcuts()) {
            // If several shortcuts share the id, the last one wins.
            if (shortcut.getId().equals("search")) opens = shortcut.getIntents();
        }
        // The last intent of a shortcut's array is the screen that opens, with any earlier ones
        // forming the back stack, so that is the one launched.
        Activity search = Host.launch(opens[opens.length - 1]);
        assertEquals(SearchActivity_.class, search.getClass());
        String shown = Session.text(search.getWindow().getDecorView());
        assertTrue(shown, shown.contains(search.getString(R.string.search_not_started)));
    }

    @Test
    public void offlineSearchFindsStoredArticlesThroughTheDevicesIndex() throws Exception {
        Session.signIn("offline@example.org");
        Host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity_.class));
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to callers of ConnectivityManager.
        shadowOf(network).setActiveNetworkInfo(null);
        // The request count is taken after going offline and must be unchanged after both
        // searches.
        int remote = Host.server().requestCount("/MobileApp/SearchResults/v3");
        String shown = Session.text(search("statins").getWindow().getDecorView());
        assertTrue(shown, shown.contains("Statins lower stroke risk in older adults"));
        String none = Session.text(search("xylophone").getWindow().getDecorView());
        assertTrue(none, none.contains(RuntimeEnvironment.getApplication().getString(R.string.search_no_items_found)));
        assertEquals(remote, Host.server().requestCount("/MobileApp/SearchResults/v3"));
    }
}
