/*
 * Maps a NewsItem to and from a row of the item table. toContentValues writes ids, flags and
 * counts unconditionally, and text and dates only when present. It also derives a vote total and a
 * provider value. fromCursor rebuilds the item from its item type and reads the columns back. The
 * two directions are not symmetric: isRead is read but not written, isFull and provider are
 * written but not read here, and the stored vote total is read into the item's subtype.
 */
package com.velvilor.medpage.database.mapper;

import android.content.ContentValues;
import android.database.Cursor;

import com.velvilor.medpage.content.Choice;
import com.velvilor.medpage.content.NewsItem;
import com.velvilor.medpage.utils.TextUtil;

import java.util.List;

public class ItemMapper extends EntityMapper<NewsItem> {
    private static final String ID = "_id";
    private static final String TITLE = "title";
    private static final String LINK = "link";
    private static final String COMMENT_COUNT = "commentCount";
    private static final String IS_CME = "isCME";
    private static final String BODY = "bodyText";
    private static final String SYNOPSIS = "synopsis";
    private static final String VIDEO_IMAGE_URL = "videoImageURL";
    private static final String VIDEO_URL = "videoURL";
    private static final String IMAGE_URL = "imageURL";
    private static final String END_DATE = "endDate";
    private static final String PUB_DATE = "pubDate";
    private static final String REV_DATE = "revDate";
    private static final String START_DATE = "startDate";
    private static final String PROVIDER = "provider";
    private static final String ITEM_TYPE = "itemType";
    private static final String QUIZ_ID = "quizID";
    private static final String CME_PROGRAM_ID = "cmeProgramID";
    private static final String SURVEY_ID = "surveyID";
    private static final String READ_STATE = "isRead";
    private static final String TOP_CAT = "topCat";
    private static final String VOTES_COUNT = "votesCount";
    private static final String QUESTION = "question";
    private static final String ABSTRACT_CONTRIBUTORS = "abstractContributors";
    private static final String JOURNAL_NAME = "journalName";
    private static final String USER_RESPONSE = "userResponse";
    private static final String USER_SUBMITTED = "userSubmitted";
    private static final String FREE_ACCESS = "isFull";
    private static final String STATE = "changeFlag";

    /**
     * Each boolean is stored as 1 or 0, the only encoding that EntityMapper.getBoolean reads back
     * as true or false.
     */
    public ContentValues toContentValues(NewsItem item) {
        ContentValues values = new ContentValues();

        values.put(ID, item.getTbId());
        values.put(STATE, item.getChangeFlag());
        values.put(CME_PROGRAM_ID, item.getCmeProgramId());
        values.put(COMMENT_COUNT, item.getCommentCount());
        values.put(ITEM_TYPE, item.getItemType());
        values.put(IS_CME, item.isCme() ? 1 : 0);
        values.put(LINK, item.getLink());
        values.put(QUIZ_ID, item.getQuizId());
        values.put(SURVEY_ID, item.getSurveyId());
        // The title is stored after TextUtil.htmlToText, so the read-back title is the converted
        // text, not the original.
        values.put(TITLE, TextUtil.htmlToText(item.getTitle()));
        values.put(USER_SUBMITTED, item.isUserSubmitted() ? 1 : 0);

        putString(values, BODY, item.getBody());
        putString(values, QUESTION, item.getQuestion());
        putString(values, SYNOPSIS, item.getSynopsis());
        putString(values, TOP_CAT, item.getTopCat());
        putString(values, USER_RESPONSE, item.getUserResponse());
        putString(values, VIDEO_IMAGE_URL, item.getVideoImagePlaceholder());
        putString(values, VIDEO_URL, item.getVideoUrl());
        putString(values, IMAGE_URL, item.getImageUrl());
        putString(values, ABSTRACT_CONTRIBUTORS, item.getAbstractContributors());
        putString(values, JOURNAL_NAME, item.getJournalName());

        // A null date omits its column, but fromCursor's getDate still returns a non-null Date for
        // it.
        putDate(values, END_DATE, item.getEndDate());
        putDate(values, PUB_DATE, item.getPubDate());
        putDate(values, REV_DATE, item.getRevDate());
        putDate(values, START_DATE, item.getStartDate());

        values.put(FREE_ACCESS, item.isFreeAccess() ? 1 : 0);

        // The vote total is the sum of the choice counts, so choices with 3, 5 and 0 votes store
        // 8. A null list leaves the column out, while an empty list stores 0.
        List<Choice> choices = item.getChoices();
        if (choices != null) {
            int votesCount = 0;
            for (Choice choice : choices) {
                votesCount += choice.getVoteCount();
            }
            values.put(VOTES_COUNT, votesCount);
        }

        // The provider column takes the first content type when the list is non-empty. For ["X",
        // "Y"] it stores "X"; otherwise it falls back to getProvider(). An empty result is then
        // dropped by putString.
        String contentType = item.getContentTypes() != null && item.getContentTypes().size() > 0
                ? item.getContentTypes().get(0)
                : item.getProvider();
        putString(values, PROVIDER, contentType);

        return values;
    }

    public NewsItem fromCursor(Cursor cursor) {
        // The item type is read first because the NewsItem constructor takes it. The other fields
        // are set on the instance afterwards.
        NewsItem item = new NewsItem(getInt(cursor, ITEM_TYPE));
        item.setTbId(getLong(cursor, ID));
        item.setTitle(getString(cursor, TITLE));
        item.setPubDate(getDate(cursor, PUB_DATE));
        item.setImageUrl(getString(cursor, IMAGE_URL));
        item.setVideoUrl(getString(cursor, VIDEO_URL));
        item.setVideoImagePlaceholder(getString(cursor, VIDEO_IMAGE_URL));
        item.setRevDate(getDate(cursor, REV_DATE));
        item.setTopCat(getString(cursor, TOP_CAT));
        item.setCommentCount(getInt(cursor, COMMENT_COUNT));
        item.setLink(getString(cursor, LINK));
        item.setSynopsis(getString(cursor, SYNOPSIS));
        item.setIsCme(getBoolean(cursor, IS_CME));
        item.setRead(getBoolean(cursor, READ_STATE));
        item.setQuizId(getInt(cursor, QUIZ_ID));
        item.setUserResponse(getString(cursor, USER_RESPONSE));
        item.setUserSubmitted(getBoolean(cursor, USER_SUBMITTED));
        item.setSurveyId(getInt(cursor, SURVEY_ID));
        item.setStartDate(getDate(cursor, START_DATE));
        item.setEndDate(getDate(cursor, END_DATE));
        item.setQuestion(getString(cursor, QUESTION));
        // The summed vote total written by toContentValues is what ends up in the item's subtype.
        item.setSubtype(getInt(cursor, VOTES_COUNT));
        item.setAbstractContributors(getString(cursor, ABSTRACT_CONTRIBUTORS));
        item.setJournalName(getString(cursor, JOURNAL_NAME));

        return item;
    }
}
