package com.velvilor.medpage.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.velvilor.medpage.R;
import com.velvilor.medpage.host.Host;
import com.velvilor.medpage.ui.reading.ReadingActivity_;
import com.velvilor.medpage.ui.search.SearchActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private static Activity search(String term) throws Exception {
        return Host.launch(SearchActivity_.intentBuilder(RuntimeEnvironment.getApplication()).setSearchTerm(term).get());
    }

    @Test
    public void searchShowsTheServersMatchesAndOpensOne() throws Exception {
        Session.signIn("searcher@example.org");
        Activity found = search("vaccine");
        String shown = Session.text(found.getWindow().getDecorView());
        assertTrue(shown, shown.contains("New vaccine guidance for adults"));
        assertTrue(shown, shown.contains("1 results"));
        RecyclerView list = found.findViewById(R.id.recycler_view);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Host.pump();
        assertEquals(ReadingActivity_.class, Host.follow(found).getClass());

        String none = Session.text(search("xylophone").getWindow().getDecorView());
        assertTrue(none, none.contains(RuntimeEnvironment.getApplication().getString(R.string.search_no_items_found)));

    }
}
