/*
 * Robolectric tests of the app's local store. The first test lets startup work finish through
 * Host.pump and then reads seeded reference data: professions, specialties, degrees, occupations,
 * countries and search-term completions. The second subscribes to one article's comment stream and
 * checks that a bulk replacement reaches subscribers filtered to that article.
 */
package com.velvilor.medpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velvilor.medpage.db.CommentDao;
import com.velvilor.medpage.db.ProfessionRepository;
import com.velvilor.medpage.db.SearchTermRepository;
import com.velvilor.medpage.db.entity.Comment;
import com.velvilor.medpage.host.Host;

import io.reactivex.observers.TestObserver;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    @Test
    public void firstStartSeedsTheReferenceDataFromTheAssets() throws Exception {
        // Reference data is seeded by startup work, so the queue is drained before any lookup
        // runs.
        Host.pump();
        ProfessionRepository professions = new ProfessionRepository();
        assertEquals("Physician", professions.getProfessionTitle(1));
        assertEquals("Oncology", professions.getSpecialtyTitle(102));
        assertTrue(professions.hasDegrees(18));
        assertTrue(professions.hasOccupations(20));
        assertEquals("United States", professions.getCountryName(840));
        // A partial term, "cardio", is expected to complete to exactly one stored term.
        assertEquals(Arrays.asList("cardiology"), new SearchTermRepository().findSearchTerms("cardio"));
    }

    @Test
    public void commentsObservedByArticleFollowReplacements() throws Exception {
        CommentDao comments = new CommentDao();
        // The stream is subscribed before the replacement, so the observer sees values both before
        // and after it.
        TestObserver<List<Comment>> observer = comments.observeByTbId(5001).test();
        comments.replaceComments(Arrays.asList(
                new Comment(0, 5001, 1, null, "ann", new Date(), "First", 0, false),
                new Comment(0, 5002, 2, null, "bob", new Date(), "Elsewhere", 0, false)));
        // The last of at least two values is read, so the assertions see the list after the
        // replacement rather than an earlier one.
        observer.awaitCount(2);
        List<Comment> latest = observer.values().get(observer.values().size() - 1);
        // The comment for article 5002 is filtered out, leaving one row for 5001.
        assertEquals(1, latest.size());
        assertEquals("First", latest.get(0).getCommentBody());
        // Both comments are built with id 0, so a positive id shows the store assigned one on
        // insert.
        assertTrue(latest.get(0).getId() > 0);
    }
}
