/*
 * Checks, on a Robolectric-backed database, that articlesViewedWithAds reports views marked
 * locally and not the ids stored from an array.
 */
package com.velvilor.medpage;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    @Test
    public void reportsOnlyLocalViewsNewerThanTheMark() {
        Database database = new Database(new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase());
        Article first = new Article("101", "First", null, "");
        Article second = new Article("102", "Second", null, "");
        database.markViewedWithAdsForArticle(first);
        database.setArticlesViewedWithAdsFromArray(Arrays.asList("900", "901"));
        database.markViewedWithAdsForArticle(second);

        // With mark 0, both local views come back but not 900 or 901; the TreeSet sorts the values
        // so their order does not matter. With mark 1, only the second view remains.
        Map<Integer, String> all = database.articlesViewedWithAds(0);
        assertEquals("[101, 102]", new TreeSet<>(all.values()).toString());
        assertEquals("[102]", database.articlesViewedWithAds(1).values().toString());
    }
}
