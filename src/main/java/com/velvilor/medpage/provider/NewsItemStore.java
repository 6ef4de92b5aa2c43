/*
 * Reads and writes single items together with their child rows. getMedia loads an item from
 * NewsItemFullView and attaches choices, slides or a post test depending on its type. isPlaying
 * works the other way: it writes the child rows first and then the item row. The save* methods
 * store accreditor, sponsor, partner and writer records, and the is* methods check them through
 * existsIn. Most child tables use skip-notify URIs, so only the channel list is notified after a
 * full item save.
 */
package com.velvilor.medpage.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.content.Choice;
import com.velvilor.medpage.content.NewsItem;
import com.velvilor.medpage.content.PostTestDefinition;
import com.velvilor.medpage.content.SlideDefinition;
import com.velvilor.medpage.content.WriterInfo;
import com.velvilor.medpage.data.DatabaseMapper;
import com.velvilor.medpage.data.source.MediaRepository;
import com.velvilor.medpage.database.mapper.FullItemMapper;
import com.velvilor.medpage.datamodel.Expose;
import com.velvilor.medpage.datamodel.FunderInfo;
import com.velvilor.medpage.datamodel.PartnerLogo;
import com.velvilor.medpage.datamodel.storage.ContentUris2;

import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NewsItemStore implements MediaRepository {
    private final static Uri newsItemUri = ContentUris2.buildPathUri("NewsItemTable");
    private final static Uri newsItemInsertUri = ContentUris2.buildConflictReplaceUri("NewsItemTable");
    private final static Uri newsItemFullViewUri = ContentUris2.buildPathUri("NewsItemFullView");
    private final static Uri choiceUri = ContentUris2.buildPathUri("ChoiceTable");
    private final static Uri choiceInsertUri = ContentUris2.buildConflictReplaceUri("ChoiceTable");
    private final static Uri writerUri = ContentUris2.buildSkipNotifyUri("WriterTable");
    private final static Uri sponsorUri = ContentUris2.buildSkipNotifyUri("SponsorTable");
    private final static Uri partnerUri = ContentUris2.buildSkipNotifyUri("PartnerTable");
    private final static Uri accreditorUri = ContentUris2.buildSkipNotifyUri("AccreditorTable");
    private final static Uri slideUri = ContentUris2.buildSkipNotifyUri("SlideTable");
    private final static Uri postTestQueryUri = ContentUris2.buildSkipNotifyUri("PostTestTable");
    private final static Uri relatedArticlesInsertUri = ContentUris2.buildConflictReplaceUri("RelatedArticlesTable");
    private final ContentResolver resolver;

    public NewsItemStore() {
        resolver = ServiceLocator.getContentResolver();
    }

    /**
     * True when the given table has at least one row with this _id; false when there is no row or
     * no cursor.
     */
    private boolean existsIn(long tbId, Uri location) {
        boolean retVal = false;
        String[] selectionArgs = new String[] {String.valueOf(tbId)};
        Cursor c = resolver.query(location, null, "_id =? ", selectionArgs, null);
        if (c != null) {
            retVal = c.getCount() > 0;
            c.close();
        }
        return retVal;
    }

    /**
     * Returns the item's choices ordered by choiceID, or null when the query gives no cursor.
     */
    private List<Choice> getChoices(long contentId) {
        String where = "tbid=?";
        String live = String.valueOf(contentId);
        String[] selectionArgs = new String[] {live};
        Cursor c = resolver.query(choiceUri, null, where, selectionArgs, "choiceID");
        if (c != null) {
            List<Choice> choiceList = DatabaseMapper.readChoiceList(c);
            c.close();
            return choiceList;
        }
        return null;
    }

    /**
     * Same pattern as getChoices, but over SlideTable ordered by sortOrder.
     */
    private List<SlideDefinition> getSlides(long contentId) {
        String where = "tbid=?";
        String live = String.valueOf(contentId);
        String[] selectionArgs = new String[] {live};
        Cursor c = resolver.query(slideUri, null, where, selectionArgs, "sortOrder");
        if (c != null) {
            List<SlideDefinition> slides = DatabaseMapper.readMediaList(c);
            c.close();
            return slides;
        }
        return null;
    }

    public NewsItem getActiveSurvey() {
        String who = "surveyID";
        String when = "startDate";
        String endDate = "endDate";
        String selfTime = String.valueOf(new Date().getTime());
        // Builds "(surveyID > 0) AND (startDate < now) AND (now < endDate)" with now in
        // milliseconds. With now 5000, a survey spanning 4000 to 6000 matches, while one ending at
        // 5000 does not.
        String candidates = String.format(Locale.US, "(%1$s > 0) AND (%2$s < %3$s) AND (%3$s < %4$s)", who, when, selfTime, endDate);
        Cursor c = resolver.query(newsItemFullViewUri, null, candidates, null, null);
        if (c == null) return null;
        // Only the first matching row is used.
        if (c.moveToFirst()) {
            NewsItem item = new NewsItem(new FullItemMapper().fromCursor(c));
            c.close();
            return item;
        }
        c.close();
        return null;
    }

    @Override
    public NewsItem getMedia(long tbId) {
        NewsItem item = null;
        String where = "_id = ?";
        String match = String.valueOf(tbId);
        String[] selectionArgs = new String[] {match};
        String sort = null;
        Cursor c = resolver.query(newsItemFullViewUri, null, where, selectionArgs, sort);
        if (c == null) return null;
        if (c.moveToFirst()) {
            FullItemMapper mapper = new FullItemMapper();
            item = mapper.fromCursor(c);
            c.close();
            int type = item.getItemType();
            // Types 3 and 4 get their choices, and type 1 gets its slides plus the post test
            // stored as its pre-test. Other types return with only the full-view columns.
            switch (type) {
                case 3:
                case 4:
                    List<Choice> choiceList = getChoices(tbId);
                    item.setChoices(choiceList);
                    break;

                case 1:
                    List<SlideDefinition> slideList = getSlides(tbId);
                    item.setSlideShow(slideList);

                    PostTestDefinition quiz = getPostTest(tbId);
                    item.setPreTest(quiz);
            }
        } else {
            // No matching row leaves item null.
            c.close();
        }
        return item;
    }

    public void submitSurveyResponse(long tbId, int selectedId) {
        ContentValues values = new ContentValues(2);
        values.put("userSubmitted", 1);
        // Stores the selected id as text and flags the item as submitted; the ordered-items and
        // channel views are notified so they show the answer.
        values.put("userResponse", String.valueOf(selectedId));
        String where = "_id=?";
        String live = String.valueOf(tbId);
        String[] selectionArgs = new String[] {live};
        resolver.update(newsItemUri, values, where, selectionArgs);

        resolver.notifyChange(ItemListStore.orderedItemsUri, null);
        resolver.notifyChange(ChannelDataStore.Companion.getChannelUri(), null);
    }

    public void updateChoiceCounts(long tbId, List<Choice> choiceList) {
        if (choiceList == null || choiceList.size() == 0) return;
        // Runs one update per choice, matched by tbid and choiceID; a null or empty list does
        // nothing, and no notification is sent.
        for (Choice choice : choiceList) {
            ContentValues values = new ContentValues();
            values.put("choiceCount", choice.getVoteCount());
            String where = "tbid=? AND choiceID=?";
            String[] selectionArgs = new String[] {String.valueOf(tbId), String.valueOf(choice.getChoiceId())};
            resolver.update(choiceUri, values, where, selectionArgs);
        }
    }

    /**
     * Writes to AccreditorTable, which isDownloaded checks.
     */
    @Override
    public void saveAlbum(Expose expose) {
        ContentValues values = DatabaseMapper.buildAccreditorValues(expose);
        resolver.insert(accreditorUri, values);
    }

    /**
     * Writes to SponsorTable, which isHidden checks.
     */
    @Override
    public void saveTrack(FunderInfo funder) {
        ContentValues values = DatabaseMapper.buildSponsorValues(funder);
        resolver.insert(sponsorUri, values);
    }

    /**
     * Writes to PartnerTable, which isRead checks.
     */
    @Override
    public void saveSource(PartnerLogo logo) {
        ContentValues values = DatabaseMapper.buildPartnerValues(logo);
        resolver.insert(partnerUri, values);
    }

    /**
     * Writes to WriterTable, which isFavorite checks.
     */
    @Override
    public void saveProgress(WriterInfo info) {
        ContentValues values = DatabaseMapper.buildWriterValues(info);
        resolver.insert(writerUri, values);
    }

    @Override
    public boolean isDownloaded(int tbId) {
        return existsIn(tbId, accreditorUri);
    }

    @Override
    public boolean isPlaying(NewsItem item) {
        boolean retVal = true;
        // Free access is set on the caller's item before mapping, so both the stored row and the
        // passed object carry it.
        item.setFreeAccess(true);
        FullItemMapper mapper = new FullItemMapper();
        ContentValues values = mapper.toContentValues(item);
        // Child rows are written first, each only when present. Related articles are stored only
        // with status 0, the same rule insertRelatedArticles applies.
        if (item.getChoices() != null)
            resolver.bulkInsert(choiceInsertUri, DatabaseMapper.buildChoicesValues(item.getChoices(), item.getTbId(), item.getItemType()));
        if (item.getPreTest() != null)
            resolver.bulkInsert(postTestQueryUri, DatabaseMapper.buildQuizValues(item.getPreTest(), item.getTbId()));
        if (item.getSlideShow() != null)
            resolver.bulkInsert(slideUri, DatabaseMapper.buildMediaValues(item.getSlideShow(), item.getTbId()));
        if (item.getRelatedArticles() != null)
            if (item.getRelatedArticles().getStatus() == 0) resolver.insert(relatedArticlesInsertUri, DatabaseMapper.buildItemsListValues(item.getRelatedArticles(), String.valueOf(item.getTbId())));
        // True only when the item insert returns a non-null URI; the results of the child inserts
        // do not affect it.
        retVal = resolver.insert(newsItemInsertUri, values) != null && retVal;
        resolver.notifyChange(ChannelDataStore.Companion.getChannelUri(), null);
        return retVal;
    }

    public PostTestDefinition getPostTest(long tbId) {
        PostTestDefinition quiz;
        String where = "article_id=?";
        String[] selectionArgs = new String[] {String.valueOf(tbId)};
        String sort = "row_number";
        // The article's rows are read in row_number order and assembled by
        // DatabaseMapper.readQuiz; null is returned only when the query gives no cursor.
        Cursor c = resolver.query(postTestQueryUri, null, where, selectionArgs, sort);
        if (c != null) {
            quiz = DatabaseMapper.readQuiz(tbId, c);
            c.close();
            return quiz;
        }
        return null;
    }

    @Override
    public boolean isFavorite(int tbId) {
        return existsIn(tbId, writerUri);
    }

    @Override
    public boolean isRead(int tbId) {
        return existsIn(tbId, partnerUri);
    }

    @Override
    public boolean isHidden(int tbId) {
        return existsIn(tbId, sponsorUri);
    }
}
