/*
 * Models a category landing page that Gson decodes into public mutable fields. These hold the page
 * title and image, a SectionsContainer of abstract, critique and trending sections, the page's
 * reviewers, and subcategories that each carry their own reviewers and SectionsContainer. The
 * nested classes mirror the JSON tree, with an items list inside each section. Only JournalArticle
 * and ArticleSummary define equality, both by tbid alone, so two items with the same tbid count as
 * one in sets or list lookups even when their titles differ.
 */
package com.velvilor.medpage.dto2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TopCategory {

    @SerializedName("landingPageTitle")
    @Expose
    public String landingPageTitle;
    @SerializedName("landingPageImageURL")
    @Expose
    public String landingPageImageUrl;
    @SerializedName("sections")
    @Expose
    public SectionsContainer sections;
    @SerializedName("adZones")
    @Expose
    public String adZones;
    /**
     * Explicitly null until Gson fills it, so a response without "subCats" leaves it null rather
     * than empty.
     */
    @SerializedName("subCats")
    @Expose
    public List<SubCategory> subCats = null;
    @SerializedName("reviewers")
    @Expose
    public List<Reviewer> reviewers = null;
    @SerializedName("topCat")
    @Expose
    public String topCat;

    /**
     * Shared by TopCategory and each SubCategory, so both levels decode the same three sections.
     */
    public static class SectionsContainer {

        /**
         * Java forbids a field named abstract, so the "abstract" key is mapped to abstractSection.
         */
        @SerializedName("abstract")
        @Expose
        public ArticleSection abstractSection;
        @SerializedName("critiques")
        @Expose
        public CritiqueSection critiques;
        @SerializedName("trending")
        @Expose
        public TrendingSection trending;

    }

    public static class SubCategory {

        @SerializedName("categoryid")
        @Expose
        public String categoryId;
        @SerializedName("categorytitle")
        @Expose
        public String categoryTitle;
        @SerializedName("rewritecategory")
        @Expose
        public String rewriteCategory;
        @SerializedName("reviewers")
        @Expose
        public List<Reviewer> reviewers = null;
        @SerializedName("sections")
        @Expose
        public SectionsContainer sections;

    }

    /**
     * Unlike the other nested classes, this one is not static, so each Reviewer instance is tied
     * to an enclosing TopCategory.
     */
    public class Reviewer {

        @SerializedName("reviewer_name")
        @Expose
        public String reviewerName;
        @SerializedName("reviewer_title")
        @Expose
        public String reviewerTitle;
        @SerializedName("image_url")
        @Expose
        public String imageUrl;
        @SerializedName("company_name")
        @Expose
        public String companyName;
        @SerializedName("company_location")
        @Expose
        public String companyLocation;

    }

    public static class JournalArticle {

        /**
         * tbid is a String here, whereas PosttestDTO reads it as a long.
         */
        @SerializedName("tbid")
        @Expose
        public String tbid;
        @SerializedName("title")
        @Expose
        public String title;
        @SerializedName("synopsis")
        @Expose
        public String synopsis;
        @SerializedName("journal_name")
        @Expose
        public String journalName;
        @SerializedName("abstract_contributors")
        @Expose
        public String abstractContributors;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // The getClass comparison means an instance of a subclass is never equal to a
            // JournalArticle, even with the same tbid.
            if (o == null || getClass() != o.getClass()) return false;

            JournalArticle that = (JournalArticle) o;

            // Only tbid decides equality. Two null tbids count as equal, which matches hashCode
            // returning 0 for null.
            return tbid != null ? tbid.equals(that.tbid) : that.tbid == null;

        }

        @Override
        public int hashCode() {
            return tbid != null ? tbid.hashCode() : 0;
        }
    }

    public static class ArticleSection {

        @SerializedName("title")
        @Expose
        public String title;
        @SerializedName("items")
        @Expose
        public List<JournalArticle> items;
        /**
         * Filled from the JSON key "eof", with the boolean copied as sent.
         */
        @SerializedName("eof")
        @Expose
        public boolean hasMore;

    }

    public static class ArticleSummary {

        @SerializedName("tbid")
        @Expose
        public String tbid;
        @SerializedName("title")
        @Expose
        public String title;
        @SerializedName("synopsis")
        @Expose
        public String synopsis;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ArticleSummary that = (ArticleSummary) o;

            // Same tbid-only equality as JournalArticle, so items that differ only in title or
            // synopsis are equal.
            return tbid != null ? tbid.equals(that.tbid) : that.tbid == null;

        }

        @Override
        public int hashCode() {
            return tbid != null ? tbid.hashCode() : 0;
        }
    }

    public static class CritiqueSection {

        @SerializedName("title")
        @Expose
        public String title;
        @SerializedName("items")
        @Expose
        public List<ArticleSummary> items;
        @SerializedName("eof")
        @Expose
        public boolean hasMore;

    }

    public static class CreditItem {

        @SerializedName("title")
        @Expose
        public String title;
        @SerializedName("url")
        @Expose
        public String url;
        /**
         * Held as a String, so any numeric credit amount stays as text.
         */
        @SerializedName("credits")
        @Expose
        public String credits;

    }

    public static class TrendingSection {

        @SerializedName("title")
        @Expose
        public String title;
        @SerializedName("items")
        @Expose
        public List<CreditItem> items;

    }

}
