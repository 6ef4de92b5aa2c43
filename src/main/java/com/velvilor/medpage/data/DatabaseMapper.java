/*
 * Converts model and DTO objects into ContentValues rows keyed by column name, and reads Cursor
 * rows back into model objects. Writers store booleans as 1 or 0 and dates as epoch milliseconds.
 * putNonEmpty and putDate leave out empty strings and null dates, so the database default or the
 * stored value applies to those columns. Most list readers call moveToFirst and return null or an
 * empty list for an empty cursor. readChannel, readWriterInto and readAlert read only the row the
 * caller has already positioned the cursor on. readChoicesByItem and readSections read from
 * wherever the cursor already is, or from the first row, onward.
 */
package com.velvilor.medpage.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.SparseArray;

import com.velvilor.medpage.R;
import com.velvilor.medpage.content.Choice;
import com.velvilor.medpage.content.NewsItem;
import com.velvilor.medpage.content.PostTestDefinition;
import com.velvilor.medpage.content.PostTestQuestionDefinition;
import com.velvilor.medpage.content.SlideDefinition;
import com.velvilor.medpage.content.WriterInfo;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.datamodel.Channel;
import com.velvilor.medpage.datamodel.CmeItem;
import com.velvilor.medpage.datamodel.Expose;
import com.velvilor.medpage.datamodel.FunderInfo;
import com.velvilor.medpage.datamodel.MmlTopcat;
import com.velvilor.medpage.datamodel.PartnerLogo;
import com.velvilor.medpage.datamodel.ReadingRoom;
import com.velvilor.medpage.dto.ChannelDTO;
import com.velvilor.medpage.dto.RelatedArticlesDTO;
import com.velvilor.medpage.dto2.Alert;
import com.velvilor.medpage.dto2.SavedItemTransaction;
import com.velvilor.medpage.utils.TextUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DatabaseMapper {
    /**
     * Link row that ties one item to one channel; both ids are stored exactly as given.
     */
    public static ContentValues buildChannelItemValues(int channelId, long newsItemTbId) {
        ContentValues cvo = new ContentValues(2);
        cvo.put("channelId", channelId);
        cvo.put("itemId", newsItemTbId);

        return cvo;
    }

    /**
     * One score per item and channel pair, stored as a double.
     */
    public static ContentValues buildItemScoreValues(long itemId, int channelId, double score) {
        ContentValues cvo = new ContentValues(3);
        cvo.put("itemId", itemId);
        cvo.put("channelId", channelId);
        cvo.put("score", score);

        return cvo;
    }

    /**
     * transactionType is 1 for a save and 0 for a removal; the date is the current time in epoch
     * milliseconds.
     */
    public static ContentValues buildTransactionValues(long itemId, int typeId, boolean saved) {
        ContentValues values = new ContentValues();
        values.put("itemId", itemId);
        values.put("typeID", typeId);
        values.put("transactionType", saved ? 1 : 0);
        values.put("transactionDate", new Date().getTime());
        return values;
    }

    /**
     * Stores the article body under the item's id as the row key.
     */
    public static ContentValues buildBodyValues(long tbid, @NotNull String body) {
        ContentValues cvo = new ContentValues(2);
        cvo.put("_id", tbid);
        cvo.put("body", body);
        return cvo;
    }

    /**
     * The channel id from the DTO becomes the row's _id, and the description and url are stored
     * unchanged.
     */
    public static ContentValues buildTopicValues(@NotNull ChannelDTO channel) {
        ContentValues cvo = new ContentValues(3);
        cvo.put("_id", channel.getChannelId());
        cvo.put("description", channel.getChannelDesc());
        cvo.put("url", channel.getChannelUrl());
        return cvo;
    }

    /**
     * Serialises the whole related-articles DTO to a JSON string with the shared Gson instance.
     * dlu records the time of the call in epoch milliseconds. The string item id is put directly
     * into _id.
     */
    public static ContentValues buildItemsListValues(@NotNull RelatedArticlesDTO relatedArticles, @NotNull String itemTbId) {
        String json = ServiceLocator.getGson().toJson(relatedArticles);
        ContentValues cvo = new ContentValues();
        cvo.put("_id", itemTbId);
        cvo.put("itemsList", json);
        cvo.put("dlu", new Date().getTime());
        return cvo;
    }

    /**
     * The exposé's sort order serves as the row key and its payload as the logo value.
     */
    public static ContentValues buildAccreditorValues(@NotNull Expose expose) {
        ContentValues cvo = new ContentValues();
        cvo.put("_id", expose.getSortOrder());
        cvo.put("accreditorLogo", expose.getPayload());
        return cvo;
    }

    /**
     * Stores completion as 1 or 0, and the year comes from the caller rather than from the item.
     * An empty accreditor or a null completion date is left out of the row.
     */
    public static ContentValues buildCreditValues(@NotNull CmeItem credit, int year) {
        ContentValues cvo = new ContentValues();
        cvo.put("_id", credit.getTbId());
        cvo.put("articleTitle", credit.getTitle());
        cvo.put("articleType", credit.getItemType());
        cvo.put("credit", credit.getCredit());
        cvo.put("completed", credit.getPostTestComplete() ? 1 : 0);
        cvo.put("year", year);
        putNonEmpty(cvo, "accreditor", credit.getAccreditor());
        putDate(cvo, "completionDate", credit.getCompletionDate());
        return cvo;
    }

    /**
     * Stores the logo data as given, while the sponsor text is left out when it is empty.
     */
    public static ContentValues buildSponsorValues(@NotNull FunderInfo funderInfo) {
        ContentValues cvo = new ContentValues(3);
        cvo.put("_id", funderInfo.getFunderId());
        putNonEmpty(cvo, "sponsorText", funderInfo.getFunderText());
        cvo.put("sponsorLogo", funderInfo.getImageData());

        return cvo;
    }

    /**
     * Keys the partner logo row by its logo id.
     */
    public static ContentValues buildPartnerValues(@NotNull PartnerLogo partnerLogo) {
        ContentValues cvo = new ContentValues(2);

        cvo.put("_id", partnerLogo.getLogoId());
        cvo.put("partnerLogo", partnerLogo.getImageData());
        return cvo;
    }

    /**
     * Builds the main item row. The four flags become 1 or 0, optional text fields are included
     * only when non-empty, and the four dates only when non-null.
     */
    public static ContentValues buildItemValues(@NotNull NewsItem item) {
        ContentValues values = new ContentValues();
        values.put("_id", item.getTbId());
        values.put("changeFlag", item.getChangeFlag());
        values.put("cmeProgramID", item.getCmeProgramId());
        values.put("commentCount", item.getCommentCount());
        values.put("itemType", item.getItemType());
        values.put("isCME", item.isCme() ? 1 : 0);
        values.put("link", item.getLink());
        values.put("quizID", item.getQuizId());
        values.put("surveyID", item.getSurveyId());
        values.put("title", item.getTitle());
        values.put("userSubmitted", item.isUserSubmitted() ? 1 : 0);

        putNonEmpty(values, "provider", item.getProvider());
        putNonEmpty(values, "question", item.getQuestion());
        putNonEmpty(values, "synopsis", item.getSynopsis());
        putNonEmpty(values, "topCat", item.getTopCat());
        putNonEmpty(values, "userResponse", item.getUserResponse());
        putNonEmpty(values, "videoImageURL", item.getVideoImagePlaceholder());
        putNonEmpty(values, "videoURL", item.getVideoUrl());
        putNonEmpty(values, "imageURL", item.getImageUrl());
        putNonEmpty(values, "abstractContributors", item.getAbstractContributors());
        putNonEmpty(values, "journalName", item.getJournalName());

        putDate(values, "endDate", item.getEndDate());
        putDate(values, "pubDate", item.getPubDate());
        putDate(values, "revDate", item.getRevDate());
        putDate(values, "startDate", item.getStartDate());

        values.put("isFull", item.isFreeAccess() ? 1 : 0);

        // votesCount is the sum over all choices, so votes of 3, 5 and 0 give 8. An empty list
        // stores 0, and a null list leaves the column out.
        List<Choice> choices = item.getChoices();
        if (choices != null) {
            int votesCount = 0;
            for (Choice choice : choices) {
                votesCount += choice.getVoteCount();
            }

            values.put("votesCount", votesCount);
        }
        return values;
    }

    /**
     * Stores the photo data and id as given, while the text fields and the modified date follow
     * the empty and null rules of the helpers.
     */
    public static ContentValues buildWriterValues(@NotNull WriterInfo writer) {
        ContentValues values = new ContentValues(9);
        values.put("_id", writer.getWriterId());
        values.put("writers_photo", writer.getPhotoImageData());

        putNonEmpty(values, "first", writer.getFirst());
        putNonEmpty(values, "last", writer.getLast());
        putNonEmpty(values, "bio", writer.getBio());
        putNonEmpty(values, "email", writer.getEmail());
        putNonEmpty(values, "twitterHandle", writer.getTwitterHandle());
        putNonEmpty(values, "photofileURL", writer.getImageURL());
        putDate(values, "lastModifiedDate", writer.getLastModifiedDate());

        return values;
    }

    /**
     * Holds only the favorite column, so an update with it changes nothing else in the row.
     */
    public static ContentValues buildFavoriteValues(boolean favorite) {
        ContentValues values = new ContentValues(1);
        values.put("favorite", favorite ? 1 : 0);
        return values;
    }

    @NotNull
    public static Channel readChannel(@NotNull Cursor cursor) {

        // Reads the current row without moving the cursor. favorite counts as true only when it
        // equals 1, and the selected flag is always false here.
        return new Channel(cursor.getInt(cursor.getColumnIndex("_id")),
                cursor.getString(cursor.getColumnIndex("description")),
                cursor.getString(cursor.getColumnIndex("url")),
                (cursor.getInt(cursor.getColumnIndex("favorite")) == 1),
                cursor.getInt(cursor.getColumnIndex("lede")),
                cursor.getString(cursor.getColumnIndex("adSlotChannel")),
                new Date(cursor.getLong(cursor.getColumnIndex("pubDate"))),
                false);
    }

    @Nullable
    public static PostTestDefinition readQuiz(long itemTbId, @NotNull Cursor cursor) {
        // Returns null when the cursor has no rows. Otherwise each row becomes one question,
        // appended in cursor order to the quiz.
        if (!cursor.moveToFirst()) {
            return null;
        }

        PostTestDefinition quiz = new PostTestDefinition();
        quiz.setTbId(itemTbId);

        do {
            PostTestQuestionDefinition question = new PostTestQuestionDefinition();

            question.setQuestionID(cursor.getString(cursor.getColumnIndex("qID")));
            question.setQuestionText(cursor.getString(cursor.getColumnIndex("qText")));
            question.setQuestionKey(cursor.getString(cursor.getColumnIndex("key")));
            question.setQuestionExplanation(cursor.getString(cursor.getColumnIndex("explanation")));
            question.setRowNumber(cursor.getInt(cursor.getColumnIndex("row_number")));

            // The answers column is written by buildQuizValues as the list's toString and read
            // back here through TextUtil.parseList.
            String answersStr = cursor.getString(cursor.getColumnIndex("answers"));
            ArrayList<String> answers = new ArrayList<String>();
            answers.addAll(TextUtil.parseList(answersStr));

            question.setAnswers(answers);
            quiz.getQuestions().add(question);
        } while (cursor.moveToNext());

        return quiz;
    }

    @NotNull
    public static ArrayList<Channel> readChannels(@NotNull Cursor cursor, int selected) {
        ArrayList<Channel> channels = new ArrayList<Channel>();
        if (cursor.moveToFirst()) {
            //Use index to read from cursor
            final int idIx = cursor.getColumnIndex("_id");
            final int descIx = cursor.getColumnIndex("description");
            final int urlIx = cursor.getColumnIndex("url");
            final int favIx = cursor.getColumnIndex("favorite");
            final int adSlotIx = cursor.getColumnIndex("adSlotChannel");
            final int pubDateIx = cursor.getColumnIndex("pubDate");

            do {
                channels.add(new Channel(cursor.getInt(idIx),
                        cursor.getString(descIx),
                        cursor.getString(urlIx),
                        cursor.getInt(favIx) == 1,
                        -1,
                        cursor.getString(adSlotIx),
                        new Date(cursor.getLong(pubDateIx)),
                        cursor.getInt(idIx) == selected));
            } while (cursor.moveToNext());
        }

        return channels;
    }

    /**
     * Skips the put whenever TextUtil.isEmptyText reports the value as empty, so no key is added
     * for it.
     */
    private static void putNonEmpty(@NotNull ContentValues values, @NotNull String key, String value) {
        if (!TextUtil.isEmptyText(value)) {
            values.put(key, value);
        }
    }

    /**
     * Dates go in as epoch milliseconds; a null date adds no key.
     */
    private static void putDate(@NotNull ContentValues values, String key, @Nullable Date date) {
        if (date != null) {
            values.put(key, date.getTime());
        }
    }

    /**
     * Builds a writer from the current row and attaches it to the item through setSourceInfo. The
     * id, photo URL and modified date are not read.
     */
    public static void readWriterInto(@NotNull NewsItem item, @NotNull Cursor cursor) {
        WriterInfo writer = new WriterInfo();

        writer.setFirst(cursor.getString(cursor.getColumnIndex("first")));
        writer.setLast(cursor.getString(cursor.getColumnIndex("last")));
        writer.setBio(cursor.getString(cursor.getColumnIndex("bio")));
        writer.setEmail(cursor.getString(cursor.getColumnIndex("email")));
        writer.setTwitterHandle(cursor.getString(cursor.getColumnIndex("twitterHandle")));
        writer.setPhotoImageData(cursor.getBlob(cursor.getColumnIndex("writers_photo")));

        item.setSourceInfo(writer);
    }

    @NotNull
    public static ContentValues[] buildQuizValues(@NotNull PostTestDefinition quiz, long itemId) {
        List<PostTestQuestionDefinition> questions = quiz.getQuestions();

        ContentValues[] res = new ContentValues[questions.size()];
        for (int i = 0; i < res.length; i++) {
            PostTestQuestionDefinition question = questions.get(i);

            ContentValues slide = new ContentValues();
            slide.put("article_id", itemId);
            slide.put("row_number", i + 1);
            slide.put("qID", question.getQuestionID());
            slide.put("qText", question.getQuestionText());
            slide.put("answers", question.getAnswers().toString());
            slide.put("explanation", question.getQuestionExplanation());
            slide.put("key", question.getQuestionKey());

            res[i] = slide;
        }

        return res;
    }

    @NotNull
    public static ContentValues[] buildTransactionsValues(@NotNull List<SavedItemTransaction> transactions) {
        ContentValues[] values = new ContentValues[transactions.size()];
        int size = transactions.size();
        for (int i = 0; i < size; i++) {
            ContentValues cv = new ContentValues();
            final SavedItemTransaction it = transactions.get(i);
            cv.put("itemId", it.getItemId());
            cv.put("transactionType", it.getTransactionType());
            cv.put("typeID", it.getTypeId());
            cv.put("transactionDate", it.getTransactionDate().getTime());
            values[i] = cv;
        }
        return values;
    }

    @NotNull
    public static ContentValues[] buildMediaValues(@NotNull List<SlideDefinition> slides, long itemTbId) {
        ContentValues[] res = new ContentValues[slides.size()];
        for (int i = 0; i < res.length; i++) {
            ContentValues slide = new ContentValues();

            final SlideDefinition s = slides.get(i);
            slide.put("_id", s.getMediaID());
            slide.put("tbid", itemTbId);
            slide.put("caption", s.getCaption());
            slide.put("mediaType", s.getMediaType());
            slide.put("mediaURL", s.getMediaURL());
            slide.put("mediaURLMobile", s.getMediaURLMobile());
            slide.put("sortOrder", s.getSortOrder());
            slide.put("title", s.getTitle());

            res[i] = slide;
        }

        return res;
    }

    @NotNull
    public static ContentValues[] buildChoicesValues(@NotNull List<Choice> choices, long itemTbId, int itemType) {
        ContentValues[] res = new ContentValues[choices.size()];
        for (int i = 0; i < res.length; i++) {
            ContentValues slide = new ContentValues();

            final Choice s = choices.get(i);
            slide.put("tbid", itemTbId);
            slide.put("choiceID", s.getChoiceId());
            slide.put("choiceText", s.getChoiceDescription());
            slide.put("choiceCount", s.getVoteCount());
            slide.put("answer", s.isAnswer() ? 1 : 0);
            slide.put("itemType", itemType);

            res[i] = slide;
        }

        return res;
    }

    @Nullable
    public static List<SlideDefinition> readMediaList(@NotNull Cursor cursor) {
        if (!cursor.moveToFirst()) {
            return null;
        }

        List<SlideDefinition> res = new ArrayList<SlideDefinition>();
        final int mediaIdIx = cursor.getColumnIndex("_id");
        final int captionIx = cursor.getColumnIndex("caption");
        final int mediaTypeIx = cursor.getColumnIndex("mediaType");
        final int mediaUrlIx = cursor.getColumnIndex("mediaURL");
        final int mediaUrlMobileIx = cursor.getColumnIndex("mediaURLMobile");
        final int sortOrderIx = cursor.getColumnIndex("sortOrder");
        final int titleIx = cursor.getColumnIndex("title");

        do {
            SlideDefinition sd = new SlideDefinition();
            sd.setTitle(cursor.getString(titleIx));
            sd.setMediaURL(cursor.getString(mediaUrlIx));
            sd.setSortOrder(cursor.getInt(sortOrderIx));
            sd.setCaption(cursor.getString(captionIx));
            sd.setMediaURLMobile(cursor.getString(mediaUrlMobileIx));
            sd.setMediaType(cursor.getInt(mediaTypeIx));
            sd.setMediaID(cursor.getString(mediaIdIx));

            res.add(sd);
        } while (cursor.moveToNext());

        return res;
    }

    @Nullable
    public static List<Choice> readChoiceList(@NotNull Cursor cursor) {
        if (!cursor.moveToFirst()) {
            return null;
        }

        List<Choice> res = new ArrayList<Choice>(cursor.getCount());

        final int choiceIdIx = cursor.getColumnIndex("choiceID");
        final int answerFlagIx = cursor.getColumnIndex("answer");
        final int choiceTextIx = cursor.getColumnIndex("choiceText");
        final int votesCountIx = cursor.getColumnIndex("choiceCount");
        final int itemTypeIx = cursor.getColumnIndex("itemType");

        do {
            Choice choice;

            choice = new Choice(cursor.getInt(choiceIdIx),
                    cursor.getString(choiceTextIx),
                    1 == cursor.getInt(answerFlagIx),
                    cursor.getInt(votesCountIx),
                    cursor.getInt(itemTypeIx));

            res.add(choice);
        } while (cursor.moveToNext());

        return res;
    }

    @NotNull
    public static Alert readAlert(@NotNull Cursor cursor) {
        final Alert res = new Alert();
        res.setAlertID(cursor.getInt(cursor.getColumnIndex("_id")));
        res.setAlertSource(cursor.getString(cursor.getColumnIndex("alertSource")));
        res.setAlertType(cursor.getInt(cursor.getColumnIndex("alertType")));
        res.setTbID(cursor.getLong(cursor.getColumnIndex("articleID")));
        res.setTitle(cursor.getString(cursor.getColumnIndex("articleTitle")));
        res.setContent(cursor.getString(cursor.getColumnIndex("content")));
        res.setEndDate(new Date(cursor.getLong(cursor.getColumnIndex("finishDate"))));
        res.setRead(cursor.getInt(cursor.getColumnIndex("isRead")) != 0);
        res.setStartDate(new Date(cursor.getLong(cursor.getColumnIndex("startDate"))));
        res.setSynopsis(cursor.getString(cursor.getColumnIndex("synopsis")));
        res.setAlertUrl(cursor.getString(cursor.getColumnIndex("alertURL")));
        res.setMoreInfoUrl(cursor.getString(cursor.getColumnIndex("more_info_url")));
        res.setPrescriberInfoUrl(cursor.getString(cursor.getColumnIndex("prescriber_info_url")));

        return res;
    }

    @NotNull
    public static SparseArray<List<Choice>> readChoicesByItem(@NotNull Cursor cursor) {
        final SparseArray<List<Choice>> res = new SparseArray<List<Choice>>();

        final int choiceIdIx = cursor.getColumnIndex("choiceID");
        final int itemTbIdIx = cursor.getColumnIndex("tbid");
        final int choiceVotesIx = cursor.getColumnIndex("choiceCount");
        final int choiceDescIx = cursor.getColumnIndex("choiceText");

        do {
            int itemId = (int) cursor.getLong(itemTbIdIx);

            Choice c = new Choice();
            c.setChoiceId(cursor.getInt(choiceIdIx));
            c.setVoteCount(cursor.getInt(choiceVotesIx));
            c.setChoiceDescription(cursor.getString(choiceDescIx));

            List<Choice> itemChoices = res.get(itemId);
            if (itemChoices == null) {
                itemChoices = new ArrayList<Choice>();
                res.put(itemId, itemChoices);
            }
            itemChoices.add(c);
        } while (cursor.moveToNext());

        return res;
    }

    @NotNull
    public static List<ReadingRoom> readSections(@NotNull Cursor cursor) {
        List<ReadingRoom> res = new ArrayList<ReadingRoom>();

        cursor.moveToFirst();
        int idIndex = cursor.getColumnIndex("_id");
        int titleIndex = cursor.getColumnIndex("title");
        int catIndex = cursor.getColumnIndex("categoryId");

        do {
            res.add(new ReadingRoom(cursor.getInt(idIndex),
                    cursor.getString(titleIndex),
                    cursor.getInt(catIndex)));
        } while (cursor.moveToNext());

        return res;
    }

    @NotNull
    public static List<MmlTopcat> readDrawerItems(@NotNull Cursor cursor) {
        List<MmlTopcat> res = new ArrayList<MmlTopcat>();
        res.add(new MmlTopcat(80000, ServiceLocator.getApp().getString(R.string.drawer_mml_latest_news), 0));

        if (cursor.moveToFirst()) {
            do {
                res.add(new MmlTopcat(cursor.getInt(0), cursor.getString(1), 0));
            } while (cursor.moveToNext());
        }

        return res;
    }
}
