/*
 * Defines the app's full SQLite layout as one MedPageSchema with version 30 and an ordered list of
 * ordinary tables, one fts3 full-text table (LocalSearchTable) and seven views.
 * DatabaseSchema.createAll creates these objects in list order, and dropAll drops the non-index
 * ones in that order. Every view is therefore listed after the tables it reads, and countersRead
 * follows the itemsList view it queries. News items reach channels through ChannelToItemTable,
 * which pairs a channelId with an itemId and a score. The views join NewsItemTable either to that
 * link table or, through foreign id columns, to writer, accreditor, partner and related-article
 * rows.
 */
package com.velvilor.medpage.datamodel.storage;

import java.util.Locale;

/**
 * itemsList, orderedItems, itemsListWithChannel and playlistView use inner joins, so an item
 * linked to two channels appears twice and an unlinked item not at all. emptyItems left-joins the
 * link table to NewsItemTable and keeps itemIds whose title is null; as title is NOT NULL, that
 * means no news row exists for them. countersRead groups itemsList by channelId: a channel with
 * three items, one with isRead 1 and one with userSubmitted 1, gets total 3 and unreadTotal 1.
 */
public class MedPageSchema extends DatabaseSchema {

    /**
     * Holds the single instance; the JVM initialises this nested class, and so builds the schema,
     * only on first access to INSTANCE, and does it once even when several threads ask at the same
     * time. Several tables end with a Column named UNIQUE whose definition is a column list. Table
     * renders it as a table constraint such as UNIQUE (channelId,itemId), so no two rows may share
     * that pair; PostTestTable, CmeOfflineQueueTable and ChoiceTable use the same form.
     */
    static final class SchemaHolder {
        /**
         * Each view query is built with String.format positional arguments, %1$s being the first
         * value after the pattern. In NewsItemFullView, %1$s is NewsItemTable, %2$s is WriterTable
         * and %7$s is writerID, so the first join reads LEFT JOIN WriterTable ON
         * NewsItemTable.writerID = WriterTable._id. The left joins keep an item that has no
         * writer, accreditor, partner or related-articles row, with those columns null, and the
         * WHERE keeps only items with isFull = 1. Locale.US fixes how the integer argument of
         * playlistView is printed, so that channelId filter does not depend on the device locale.
         */
        static final MedPageSchema INSTANCE = new MedPageSchema(30,
                new Table("NewsItemTable",
                        new Column("_id", "INTEGER NOT NULL PRIMARY KEY"),
                        new Column("changeFlag", "INTEGER NOT NULL DEFAULT 0"),
                        new Column("cmeProgramID", "INTEGER"),
                        new Column("commentCount", "INTEGER NOT NULL DEFAULT 0"),
                        new Column("endDate", "INTEGER"),
                        new Column("imageURL", "TEXT"),
                        new Column("isCME", "INTEGER NOT NULL DEFAULT 0"),
                        new Column("isRead", "INTEGER NOT NULL DEFAULT 0"),
                        new Column("link", "TEXT NOT NULL"),
                        new Column("provider", "TEXT"),
                        new Column("pubDate", "INTEGER NOT NULL"),
                        new Column("question", "TEXT"),
                        new Column("quizID", "INTEGER"),
                        new Column("revDate", "INTEGER NOT NULL"),
                        new Column("startDate", "INTEGER"),
                        new Column("surveyID", "INTEGER"),
                        new Column("synopsis", "TEXT"),
                        new Column("title", "TEXT NOT NULL"),
                        new Column("topCat", "TEXT"),
                        new Column("userResponse", "TEXT"),
                        new Column("userSubmitted", "INTEGER"),
                        new Column("videoImageURL", "TEXT"),
                        new Column("videoURL", "TEXT"),
                        new Column("abstractContributors", "TEXT"),
                        new Column("journalName", "TEXT"),
                        new Column("actionPoints", "TEXT"),
                        new Column("adSlot", "TEXT"),
                        new Column("brightcoveId", "TEXT"),
                        new Column("bodyText", "TEXT"),
                        new Column("byline", "TEXT"),
                        new Column("CEAccreditor", "INTEGER"),
                        new Column("CMEAccreditor", "INTEGER"),
                        new Column("cmeLanguage", "TEXT"),
                        new Column("critique", "TEXT"),
                        new Column("critiqueReviewerName", "TEXT"),
                        new Column("critiqueReviewerCompanyName", "TEXT"),
                        new Column("critiqueReviewerCompanyLocation", "TEXT"),
                        new Column("critiqueReviewerImageUrl", "TEXT"),
                        new Column("critiqueReviewerTitle", "TEXT"),
                        new Column("evalForm", "TEXT"),
                        new Column("funderId", "INTEGER"),
                        new Column("learnings", "TEXT"),
                        new Column("partnerId", "INTEGER"),
                        new Column("posttest", "TEXT"),
                        new Column("quizImageText", "TEXT"),
                        new Column("reviewerAffiliation", "TEXT"),
                        new Column("reviewerID", "INTEGER"),
                        new Column("sponsorLogo", "TEXT"),
                        new Column("werpTitle", "TEXT"),
                        new Column("writerByLine", "TEXT"),
                        new Column("writerID", "INTEGER"),
                        new Column("pdfURL", "TEXT"),
                        new Column("primarySourceJournal", "TEXT"),
                        new Column("primarySourceText", "TEXT"),
                        new Column("primarySourceURL", "TEXT"),
                        new Column("standardLine", "TEXT"),
                        new Column("votesCount", "INTEGER NOT NULL DEFAULT 0"),
                        new Column("itemType", "INTEGER NOT NULL DEFAULT 0"),
                        new Column("isFull", "INTEGER NOT NULL DEFAULT 0")
                ),
                new Table("ChannelTable",
                        new Column("_id", "INTEGER NOT NULL PRIMARY KEY"),
                        new Column("description", "TEXT NOT NULL"),
                        new Column("url", "TEXT NOT NULL"),
                        new Column("pubDate", "INTEGER"),
                        new Column("adSlotChannel", "TEXT"),
                        new Column("lede", "INTEGER NOT NULL DEFAULT 0"),
                        new Column("sessionId", "INTEGER NOT NULL DEFAULT 0"),
                        new Column("favorite", "INTEGER NOT NULL DEFAULT 0")
                ),
                new Table("SlideTable",
                        new Column("_id", "INTEGER NOT NULL PRIMARY KEY"),
                        new Column("tbid", "INTEGER"),
                        new Column("title", "TEXT"),
                        new Column("caption", "TEXT"),
                        new Column("mediaType", "INTEGER"),
                        new Column("mediaURL", "TEXT"),
                        new Column("mediaURLMobile", "TEXT"),
                        new Column("sortOrder", "INTEGER")
                ),
                new Table("ChannelToItemTable",
                        new Column("channelId", "INTEGER NOT NULL"),
                        new Column("itemId", "INTEGER NOT NULL"),
                        new Column("score", "REAL"),
                        new Column("UNIQUE", "(channelId,itemId)")
                ),
                new Table("WriterTable",
                        new Column("_id", "INTEGER NOT NULL PRIMARY KEY"),
                        new Column("first", "TEXT"),
                        new Column("last", "TEXT"),
                        new Column("photofileURL", "TEXT"),
                        new Column("bio", "TEXT"),
                        new Column("twitterHandle", "TEXT"),
                        new Column("email", "TEXT"),
                        new Column("lastModifiedDate", "INTEGER"),
                        new Column("writers_photo", "BLOB")),
                new Table("SponsorTable",
                        new Column("_id", "INTEGER NOT NULL PRIMARY KEY"),
                        new Column("sponsorText", "TEXT"),
                        new Column("sponsorLogo", "BLOB")),
                new Table("PartnerTable",
                        new Column("_id", "INTEGER NOT NULL PRIMARY KEY"),
                        new Column("partnerLogo", "BLOB")),
                new Table("AccreditorTable",
                        new Column("_id", "INTEGER NOT NULL PRIMARY KEY"),
                        new Column("accreditorLogo", "BLOB")),
                new Table("PostTestTable",
                        new Column("_id", "INTEGER NOT NULL PRIMARY KEY"),
                        new Column("article_id", "INTEGER NOT NULL"),
                        new Column("row_number", "INTEGER NOT NULL"),
                        new Column("qID", "TEXT NOT NULL"),
                        new Column("qText", "TEXT NOT NULL"),
                        new Column("answers", "TEXT NOT NULL"),
                        new Column("explanation", "TEXT NOT NULL"),
                        new Column("key", "TEXT NOT NULL"),
                        new Column("selectedAnswer", "TEXT"),
                        new Column("UNIQUE", "(article_id,row_number)")
                ),
                new Table("CMETrackerTable",
                        new Column("_id", "INTEGER NOT NULL PRIMARY KEY"),
                        new Column("articleType", "TEXT"),
                        new Column("articleTitle", "TEXT"),
                        new Column("accreditor", "TEXT"),
                        new Column("completionDate", "INTEGER"),
                        new Column("completed", "INTEGER"),
                        new Column("credit", "REAL"),
                        new Column("year", "INTEGER")
                ),
                new Table("CmeOfflineQueueTable",
                        new Column("_id", "INTEGER NOT NULL PRIMARY KEY"),
                        new Column("tbid", "INTEGER"),
                        new Column("mode", "INTEGER"),
                        new Column("serialized", "TEXT"),
                        new Column("UNIQUE", "(tbid,mode)")
                ),
                new Table("AlertTable",
                        new Column("_id", "INTEGER NOT NULL PRIMARY KEY"),
                        new Column("alertType", "INTEGER"),
                        new Column("articleID", "INTEGER"),
                        new Column("articleTitle", "TEXT"),
                        new Column("synopsis", "TEXT"),
                        new Column("content", "TEXT"),
                        new Column("alertSource", "TEXT"),
                        new Column("startDate", "INTEGER"),
                        new Column("finishDate", "INTEGER"),
                        new Column("isRead", "INTEGER"),
                        new Column("alertURL", "TEXT"),
                        new Column("more_info_url", "TEXT"),
                        new Column("prescriber_info_url", "TEXT")
                ),
                new Table("ChoiceTable",
                        new Column("_id", "INTEGER NOT NULL PRIMARY KEY"),
                        new Column("choiceID", "INTEGER NOT NULL"),
                        new Column("tbid", "INTEGER NOT NULL"),
                        new Column("answer", "INTEGER NOT NULL DEFAULT 0"),
                        new Column("choiceCount", "INTEGER NOT NULL DEFAULT 0"),
                        new Column("itemType", "INTEGER NOT NULL DEFAULT 0"),
                        new Column("choiceText", "TEXT NOT NULL"),
                        new Column("UNIQUE", "(choiceID,tbid)")
                ),
                new Table("SavedTransactionsTable",
                        new Column("_id", "INTEGER NOT NULL PRIMARY KEY"),
                        new Column("itemId", "INTEGER NOT NULL"),
                        new Column("transactionType", "INTEGER NOT NULL"),
                        new Column("typeID", "INTEGER NOT NULL"),
                        new Column("transactionDate", "INTEGER")),
                new FtsTable("LocalSearchTable",
                        new Column("_id", "INTEGER NOT NULL PRIMARY KEY"),
                        new Column("body", "TEXT")
                ),
                new Table("ReadingRoomTable",
                        new Column("_id", "INTEGER NOT NULL PRIMARY KEY"),
                        new Column("title", "TEXT NOT NULL"),
                        new Column("dlm", "INTEGER NOT NULL DEFAULT 0"),
                        new Column("categoryId", "TEXT NOT NULL"),
                        new Column("disclaimer", "TEXT"),
                        new Column("reviewerDisclaimer", "TEXT"),
                        new Column("abstractHeader", "TEXT"),
                        new Column("critiqueHeader", "TEXT"),
                        new Column("trendingCMEHeader", "TEXT"),
                        new Column("abstractCount", "INTEGER NOT NULL DEFAULT 0"),
                        new Column("critiqueCount", "INTEGER NOT NULL DEFAULT 0"),
                        new Column("abstractMoreCount", "INTEGER NOT NULL DEFAULT 0"),
                        new Column("critiqueMoreCount", "INTEGER NOT NULL DEFAULT 0"),
                        new Column("surveyTBID", "INTEGER NOT NULL DEFAULT 0"),
                        new Column("dlu", "INTEGER NOT NULL DEFAULT 0"),
                        new Column("topcatTitle", "TEXT"),
                        new Column("content", "TEXT"),
                        new Column("adZone", "TEXT")
                ),
                new Table("MmlTopcatTable",
                        new Column("_id", "INTEGER NOT NULL PRIMARY KEY"),
                        new Column("title", "TEXT NOT NULL"),
                        new Column("items_count", "INTEGER NOT NULL DEFAULT 0")
                ),
                new Table("RelatedArticlesTable",
                        new Column("_id", "INTEGER NOT NULL PRIMARY KEY"),
                        new Column("itemsList", "TEXT NOT NULL"),
                        new Column("dlu", "INTEGER NOT NULL DEFAULT 0")
                ),
                new View2("NewsItemFullView", String.format(Locale.US,
                        "SELECT %1$s.*, %2$s.*, %3$s.%4$s, %5$s.%6$s, %11$s.%12$s FROM %1$s LEFT JOIN %2$s ON %1$s.%7$s = %2$s._id " +
                                "LEFT JOIN %3$s ON %1$s.%8$s = %3$s._id " +
                                "LEFT JOIN %5$s ON %1$s.%9$s = %5$s._id " +
                                "LEFT JOIN %11$s ON %1$s._id = %11$s._id " +
                                "WHERE %1$s.%10$s = 1;",
                        "NewsItemTable", "WriterTable", "AccreditorTable", "accreditorLogo",
                        "PartnerTable", "partnerLogo", "writerID", "CMEAccreditor",
                        "partnerId", "isFull", "RelatedArticlesTable", "itemsList")),
                new View2("emptyItems", String.format(Locale.US,
                        "SELECT %1$s.%2$s FROM %1$s LEFT JOIN %3$s ON %3$s._id = %1$s.%2$s " +
                                "WHERE %3$s.%4$s IS NULL;",
                        "ChannelToItemTable", "itemId", "NewsItemTable", "title")),
                new View2("itemsListWithChannel", String.format(Locale.US,
                        "SELECT %1$s.*, %2$s.%3$s, %4$s.%5$s FROM %4$s " +
                                "INNER JOIN %2$s ON %4$s._id = %2$s.%3$s " +
                                "INNER JOIN %1$s ON %1$s._id = %2$s.%6$s",
                        "NewsItemTable", "ChannelToItemTable", "channelId",
                        "ChannelTable", "favorite", "itemId")),
                new View2("orderedItems", String.format(Locale.US,
                        "SELECT %1$s.*, %2$s.%4$s, %2$s.%5$s FROM %1$s " +
                                "INNER JOIN %2$s ON %1$s._id = %2$s.%3$s;",
                        "NewsItemTable", "ChannelToItemTable", "itemId", "score", "channelId")),
                new View2("itemsList", String.format(Locale.US,
                        "SELECT %1$s.*, %2$s.%3$s FROM %2$s " +
                                "INNER JOIN %1$s ON %1$s._id = %2$s.%4$s;",
                        "NewsItemTable", "ChannelToItemTable", "channelId", "itemId")),
                new View2("playlistView", String.format(Locale.US,
                        "SELECT %1$s._id, %1$s.%6$s, %1$s.%7$s, %1$s.%8$s, " +
                                "%1$s.%9$s, %1$s.%10$s, %1$s.%11$s, " +
                                "%2$s.%12$s FROM %2$s " +
                                "INNER JOIN %1$s ON %1$s._id = %2$s.%4$s " +
                                "WHERE %2$s.%3$s = %5$s;",
                        "NewsItemTable", "ChannelToItemTable", "channelId", "itemId",
                        Integer.valueOf(70008), "title",
                        "synopsis", "bodyText", "imageURL", "videoURL", "byline", "score")),
                new View2("countersRead", String.format(Locale.US,
                        "SELECT %1$s, count(%1$s) AS %5$s, sum(case when (%3$s = 1 OR %4$s = 1) " +
                                "then 0 else 1 end) AS %6$s FROM %2$s GROUP BY %1$s;",
                        "channelId", "itemsList", "isRead", "userSubmitted", "total", "unreadTotal")));
    }

    /**
     * Private, so SchemaHolder.INSTANCE is the only MedPageSchema; the tables array reaches
     * DatabaseSchema in the order built above, which createAll and dropAll follow.
     */
    private MedPageSchema(int version, SchemaObject... tables) {
        super(version, tables);
    }
}
