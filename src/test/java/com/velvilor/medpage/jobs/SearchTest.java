package com.velvilor.medpage.jobs;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.velvilor.medpage.host.Host;
import com.velvilor.medpage.ui.search.SearchActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void searchShowsTheServersMatchingArticles() throws Exception {
        Session.signIn("searcher@example.org");
        Activity search = Host.launch(SearchActivity_.intentBuilder(RuntimeEnvironment.getApplication()).setSearchTerm("vaccine").get());
        String shown = Session.text(search.getWindow().getDecorView());
        assertTrue(shown, shown.contains("New vaccine guidance for adults"));
    }
}
