/*
 * Each test creates or writes a value through one helper, store or mapper and reads it back
 * through the column or getter that consumes it, on Robolectric's application context.
 */
package com.velvilor.medpage;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import com.velvilor.medpage.content.NewsItem;
import com.velvilor.medpage.content.WriterInfo;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.data.DatabaseMapper;
import com.velvilor.medpage.database.mapper.FeedMapper;
import com.velvilor.medpage.datamodel.storage.MedpageOpenHelper;
import com.velvilor.medpage.dto2.NewsResponse;
import com.velvilor.medpage.provider.CmeTrackerStore;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Values the provider and its mappers write under the column that reads them. */
@RunWith(RobolectricTestRunner.class)
public class ProviderSlipsTest {

    @Test
    public void defaultChannelRowHoldsItsAdSlotAndDate() {
        // The row is expected straight after the helper creates the database, with nothing
        // inserted by the test.
        Cursor row = new MedpageOpenHelper(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT adSlotChannel, pubDate FROM ChannelTable WHERE _id = ?", new String[]{"180"});
        row.moveToFirst();
        assertEquals("Latest-News", row.getString(0));
        assertEquals(0L, row.getLong(1));
        row.close();
    }

    @Test
    public void writerModifiedDateIsStoredAsItsTime() {
        WriterInfo writer = new WriterInfo(7, "Ann", "Lee", null, "Bio", null, null, new Date(5000L), null);
        // A Date of 5000 ms is expected back as the long 5000, its epoch milliseconds.
        assertEquals(Long.valueOf(5000L), DatabaseMapper.buildWriterValues(writer).getAsLong("lastModifiedDate"));
    }

    @Test
    public void queuedPostTestCountsAsStartedForItsArticle() {
        // One queued offline entry for article "7001" is enough for getCompletionStatus(7001) to
        // return 1, while an article with nothing queued gives 0. The id goes in as a string and
        // is read back as a long.
        new CmeTrackerStore().addOfflineQueue("{}", "7001", 1);
        assertEquals(1, new CmeTrackerStore().getCompletionStatus(7001L));
        assertEquals(0, new CmeTrackerStore().getCompletionStatus(1L));
    }

    @Test
    public void feedItemKeepsItsFirstContentTypeAsProvider() {
        NewsResponse response = ServiceLocator.getGson().fromJson(
                "{\"data\":[{\"id\":3,\"title\":\"T\",\"content_types\":[\"video\",\"news\"]}]}", NewsResponse.class);
        // Of the two content types, the first one, "video", becomes the item's provider.
        NewsItem item = new FeedMapper().toFeedItems(response.data).get(0);
        assertEquals("video", item.getProvider());
    }
}
