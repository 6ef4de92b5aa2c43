/*
 * Extends the base item mapping with the full-article columns. toContentValues starts from the
 * base row and adds those columns only when the item is free access, so a non-free item is stored
 * with just the base columns. fromCursor reads all of them back, then sets free access, fills
 * writer data, the accreditor and partner logos, and related articles when their ids or columns
 * are present. The cursor must therefore carry the joined writer and logo columns as well as the
 * item table columns.
 */
package com.velvilor.medpage.database.mapper;

import android.content.ContentValues;
import android.database.Cursor;

import com.velvilor.medpage.content.NewsItem;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.data.DatabaseMapper;
import com.velvilor.medpage.dto.RelatedArticlesDTO;
import com.velvilor.medpage.utils.TextUtil;

public class FullItemMapper extends ItemMapper {
    private static final String ITEMS_LIST = "itemsList";
    private static final String BYLINE = "byline";
    private static final String WRITER_ID = "writerID";
    /**
     * Same column name as the base mapper's body, so the value written here replaces the one the
     * superclass already put.
     */
    private static final String BODY = "bodyText";
    private static final String AD_SLOT = "adSlot";
    private static final String LEARNINGS = "learnings";
    private static final String SPONSOR_LOGO = "sponsorLogo";
    private static final String QUIZ_IMAGE_TEXT = "quizImageText";
    private static final String ACTION_POINTS = "actionPoints";
    private static final String REVIEWER_AFFILIATION = "reviewerAffiliation";
    private static final String POSTTEST = "posttest";
    /**
     * Same column as the base mapper's free-access flag. It is read here because the base
     * fromCursor does not read it.
     */
    private static final String IS_FULL = "isFull";
    private static final String CME_ACCREDITOR = "CMEAccreditor";
    private static final String CE_ACCREDITOR = "CEAccreditor";
    private static final String FUNDER_ID = "funderId";
    private static final String PARTNER_ID = "partnerId";
    private static final String PDF_URL = "pdfURL";
    private static final String PRIMARY_SOURCE_JOURNAL = "primarySourceJournal";
    private static final String PRIMARY_SOURCE_TEXT = "primarySourceText";
    private static final String PRIMARY_SOURCE_URL = "primarySourceURL";
    private static final String STANDARD_LINE = "standardLine";
    private static final String CRITIQUE = "critique";
    private static final String CRITIQUE_REVIEWER_NAME = "critiqueReviewerName";
    private static final String CRITIQUE_REVIEWER_COMPANY_NAME = "critiqueReviewerCompanyName";
    private static final String CRITIQUE_REVIEWER_COMPANY_LOCATION = "critiqueReviewerCompanyLocation";
    private static final String CRITIQUE_REVIEWER_IMAGE_URL = "critiqueReviewerImageUrl";
    private static final String CRITIQUE_REVIEWER_TITLE = "critiqueReviewerTitle";
    private static final String BRIGHTCOVE_ID = "brightcoveId";
    private static final String CME_LANGUAGE = "cmeLanguage";
    private static final String REVIEWER_ID = "reviewerID";
    private static final String WRITER_BY_LINE = "writerByLine";
    private static final String WERP_TITLE = "werpTitle";
    private static final String ACCREDITOR_LOGO = "accreditorLogo";
    private static final String PARTNER_LOGO = "partnerLogo";
    private static final String EVAL_FORM = "evalForm";

    @Override
    public ContentValues toContentValues(NewsItem item) {
        ContentValues values = super.toContentValues(item);

        // Numeric ids below are put directly, so a zero is stored. The text fields go through
        // putString and are left out when empty.
        if (item.isFreeAccess()) {
            values.put(BRIGHTCOVE_ID, item.getBrightcoveVideoId());
            values.put(CE_ACCREDITOR, item.getCeAccreditor());
            values.put(CME_ACCREDITOR, item.getCmeAccreditor());
            values.put(FUNDER_ID, item.getFunderId());
            values.put(PARTNER_ID, item.getPartnerId());
            values.put(REVIEWER_ID, item.getReviewerId());
            values.put(WRITER_ID, item.getWriterId());
            putString(values, ACTION_POINTS, item.getActionPoints());
            putString(values, AD_SLOT, item.getAdSlot());
            putString(values, BYLINE, item.getByline());
            putString(values, CME_LANGUAGE, item.getCmeLanguage());
            putString(values, LEARNINGS, item.getLearnings());
            putString(values, QUIZ_IMAGE_TEXT, item.getQuizImageText());
            putString(values, REVIEWER_AFFILIATION, item.getReviewerAffiliation());
            putString(values, SPONSOR_LOGO, item.getSponsorLogo());
            putString(values, WERP_TITLE, item.getWerpTitle());
            putString(values, WRITER_BY_LINE, item.getWriterByline());
            putString(values, POSTTEST, item.getPostTest());
            putString(values, PDF_URL, item.getPdfUrl());
            putString(values, PRIMARY_SOURCE_JOURNAL, item.getPrimarySourceJournal());
            putString(values, PRIMARY_SOURCE_TEXT, item.getPrimarySourceText());
            putString(values, PRIMARY_SOURCE_URL, item.getPrimarySourceUrl());
            putString(values, STANDARD_LINE, item.getStandardLine());
            putString(values, CRITIQUE, item.getCritique());
            putString(values, CRITIQUE_REVIEWER_COMPANY_LOCATION, item.getCritiqueReviewerCompanyLocation());
            putString(values, CRITIQUE_REVIEWER_COMPANY_NAME, item.getCritiqueReviewerCompanyName());
            putString(values, CRITIQUE_REVIEWER_TITLE, item.getCritiqueReviewerTitle());
            putString(values, CRITIQUE_REVIEWER_IMAGE_URL, item.getCritiqueReviewerImageUrl());
            putString(values, CRITIQUE_REVIEWER_NAME, item.getCritiqueReviewerName());

            // Because super already put the raw body under the same key, this put overwrites it
            // with the TextUtil.toHtmlBreaks form. An empty body is left unconverted and then
            // skipped by putString, so the raw value from super stays.
            String body = item.getBody();
            if (!TextUtil.isEmptyText(body)) {
                body = TextUtil.toHtmlBreaks(body);
            }
            putString(values, BODY, body);

            // The evaluation is stored as a Gson JSON string; a null evaluation leaves the column
            // unset.
            if (item.getEvaluation() != null) {
                putString(values, EVAL_FORM, ServiceLocator.getGson().toJson(item.getEvaluation()));
            }
        }
        return values;
    }

    @Override
    public NewsItem fromCursor(Cursor cursor) {
        // The superclass builds the item and its common fields first; the full-article fields are
        // layered on top of that same instance.
        NewsItem item = super.fromCursor(cursor);

        item.setByline(getString(cursor, BYLINE));
        item.setWriterId(getInt(cursor, WRITER_ID));
        item.setWriterByline(getString(cursor, WRITER_BY_LINE));
        item.setBrightcoveVideoId(getString(cursor, BRIGHTCOVE_ID));
        item.setCmeLanguage(getString(cursor, CME_LANGUAGE));
        item.setBody(getString(cursor, BODY));
        item.setAdSlot(getString(cursor, AD_SLOT));
        item.setLearnings(getString(cursor, LEARNINGS));
        item.setSponsorLogo(getString(cursor, SPONSOR_LOGO));
        item.setQuizImageText(getString(cursor, QUIZ_IMAGE_TEXT));
        item.setActionPoints(getString(cursor, ACTION_POINTS));
        item.setReviewerAffiliation(getString(cursor, REVIEWER_AFFILIATION));
        item.setPostTest(getString(cursor, POSTTEST));
        item.setCmeAccreditor(getInt(cursor, CME_ACCREDITOR));
        item.setCeAccreditor(getInt(cursor, CE_ACCREDITOR));
        item.setFunderId(getInt(cursor, FUNDER_ID));
        item.setPartnerId(getInt(cursor, PARTNER_ID));
        item.setFreeAccess(getBoolean(cursor, IS_FULL));
        item.setPdfUrl(getString(cursor, PDF_URL));
        item.setPrimarySourceJournal(getString(cursor, PRIMARY_SOURCE_JOURNAL));
        item.setPrimarySourceText(getString(cursor, PRIMARY_SOURCE_TEXT));
        item.setPrimarySourceUrl(getString(cursor, PRIMARY_SOURCE_URL));
        item.setStandardLine(getString(cursor, STANDARD_LINE));
        item.setCritique(getString(cursor, CRITIQUE));
        item.setCritiqueReviewerName(getString(cursor, CRITIQUE_REVIEWER_NAME));
        item.setCritiqueReviewerCompanyName(getString(cursor, CRITIQUE_REVIEWER_COMPANY_NAME));
        item.setCritiqueReviewerCompanyLocation(getString(cursor, CRITIQUE_REVIEWER_COMPANY_LOCATION));
        item.setCritiqueReviewerImageUrl(getString(cursor, CRITIQUE_REVIEWER_IMAGE_URL));
        item.setCritiqueReviewerTitle(getString(cursor, CRITIQUE_REVIEWER_TITLE));

        // Writer details come from the same cursor row and are read only when a positive writer id
        // is stored.
        if (item.getWriterId() > 0) {
            DatabaseMapper.readWriterInto(item, cursor);
        }
        // The accreditor logo blob is stored as the item's attachment, and only for a positive
        // accreditor id.
        if (item.getCmeAccreditor() > 0) {
            item.setAttachment(getBlob(cursor, ACCREDITOR_LOGO));
        }
        // The partner logo blob becomes the thumbnail, and only for a positive partner id.
        if (item.getPartnerId() > 0) {
            item.setThumbnail(getBlob(cursor, PARTNER_LOGO));
        }

        // A null column skips parsing. A malformed JSON string makes Gson throw a
        // JsonSyntaxException, which propagates out of fromCursor.
        String itemsList = getString(cursor, ITEMS_LIST);
        if (itemsList != null) {
            item.setRelatedArticles(ServiceLocator.getGson().fromJson(itemsList, RelatedArticlesDTO.class));
        }
        return item;
    }
}
