/*
 * Describes a reading room's list page as Gson maps it: id, last-modified time, title, category,
 * counts, headers, disclaimers and a survey id. All fields are final once built. Category and
 * counts are held as strings, stored as given. Construction goes either through the full
 * constructor, which insists on a non-null last-modified date, or through the bitmask constructor,
 * which first replaces selected arguments with defaults. The no-argument constructor uses the
 * bitmask constructor with every bit set. equals, hashCode and toString walk the same fourteen
 * fields in declaration order.
 */
package com.velvilor.medpage.dto2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Date;

public final class ReadingRoomList {

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "readingRoomID")
    private final int readingRoomId;

    /**
     * Read from the JSON key dlm. The full constructor rejects null, and the bitmask default is a
     * Date at epoch time zero.
     */
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "dlm")
    private final Date lastModified;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "title")
    private final String title;

    /**
     * The category id and the count fields below are strings, so any arithmetic on them needs
     * parsing first.
     */
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "categoryID")
    private final String categoryId;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "abstractCount")
    private final String abstractCount;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "critiqueCount")
    private final String critiqueCount;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "disclaimer")
    private final String disclaimer;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "abstractMoreCount")
    private final String abstractMoreCount;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "critiqueMoreCount")
    private final String critiqueMoreCount;

    /**
     * The three header strings and the two disclaimers are stored and returned unchanged, and each
     * may be null.
     */
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "abstractHeader")
    private final String abstractHeader;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "critiqueHeader")
    private final String critiqueHeader;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "trendingCMEHeader")
    private final String trendingCmeHeader;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "reviewerDisclaimer")
    private final String reviewerDisclaimer;

    /**
     * Survey id read from surveyTBID, or 0 when defaulted.
     */
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "surveyTBID")
    private final int surveyTbId;

    /**
     * 16383 is 2^14 - 1, so bits 1 through 8192 are all set and each of the fourteen arguments
     * takes its default: 0 for both ints, new Date(0) for lastModified, and null for every string.
     * The null and zero arguments written here are therefore never used, and the date check
     * passes.
     */
    @SuppressWarnings("WeakerAccess")
    public ReadingRoomList() {
        this(0,null,null,null,null,null,null,null, null,null,null,null,null,0,16383,null);
    }

    @SuppressWarnings("WeakerAccess")
    public ReadingRoomList(int readingRoomId, Date lastModified, String title,
                           String categoryId, String abstractCount,
                           String critiqueCount, String disclaimer,
                           String abstractMoreCount, String critiqueMoreCount,
                           String abstractHeader, String critiqueHeader,
                           String trendingCmeHeader, String reviewerDisclaimer, int surveyTbId) {
        // Throws when lastModified is null, before any field is set, reporting it under its JSON
        // name dlm. All other references may be null.
        Intrinsics.checkParameterIsNotNull(lastModified,"dlm");
        this.readingRoomId = readingRoomId;
        this.lastModified = lastModified;
        this.title = title;
        this.categoryId = categoryId;
        this.abstractCount = abstractCount;
        this.critiqueCount = critiqueCount;
        this.disclaimer = disclaimer;
        this.abstractMoreCount = abstractMoreCount;
        this.critiqueMoreCount = critiqueMoreCount;
        this.abstractHeader = abstractHeader;
        this.critiqueHeader = critiqueHeader;
        this.trendingCmeHeader = trendingCmeHeader;
        this.reviewerDisclaimer = reviewerDisclaimer;
        this.surveyTbId = surveyTbId;
    }

    /**
     * Each argument has its own power-of-two bit in i, in parameter order, from 1 for
     * readingRoomId to 8192 for surveyTbId. A set bit substitutes the default: 0, null, or a Date
     * at epoch time zero for lastModified. The date default lets a null date get past the
     * delegated constructor's check. Example: i = 6 (2|4) with a null date gives lastModified at
     * time zero and a null title, and leaves the other arguments unchanged. The marker is not
     * read.
     */
    public ReadingRoomList(int readingRoomId, Date lastModified, String title,
                           String categoryId, String abstractCount,
                           String critiqueCount, String disclaimer,
                           String abstractMoreCount, String critiqueMoreCount,
                           String abstractHeader, String critiqueHeader,
                           String trendingCmeHeader, String reviewerDisclaimer,
                           int surveyTbId, int i, DefaultConstructorMarker g) {
        this((i&1)!=0 ? 0 : readingRoomId,
                (i&2)!=0 ? new Date(0L) : lastModified,
                (i&4)!=0 ? null : title,
                (i&8)!=0 ? null : categoryId,
                (i&16)!=0 ? null : abstractCount,
                (i&32)!=0 ? null : critiqueCount,
                (i&64)!=0 ? null : disclaimer,
                (i&128)!=0 ? null : abstractMoreCount,
                (i&256)!=0 ? null : critiqueMoreCount,
                (i&512)!=0 ? null : abstractHeader,
                (i&1024)!=0 ? null : critiqueHeader,
                (i&2048)!=0 ? null : trendingCmeHeader,
                (i&4096)!=0 ? null : reviewerDisclaimer,
                (i&8192)!=0 ? 0 : surveyTbId);
    }

    @SuppressWarnings("unused")
    public final int getReadingRoomId() {
        return readingRoomId;
    }

    /**
     * Returns the stored Date object itself; changing it changes this instance's value and hash.
     */
    @SuppressWarnings("unused")
    public final Date getLastModified() {
        return lastModified;
    }

    @SuppressWarnings("unused")
    public final String getTitle() {
        return title;
    }

    @SuppressWarnings("unused")
    public final String getCategoryId() {
        return categoryId;
    }

    @SuppressWarnings("unused")
    public final String getAbstractCount() {
        return abstractCount;
    }

    /**
     * The same reference is equal at once. Any other ReadingRoomList must match on all fourteen
     * fields: the ints with == and the date and strings with null-safe areEqual. So two instances
     * whose headers are both null still compare equal.
     */
    @Override
    public boolean equals(Object other) {

        if (this != other) {
            if (other instanceof ReadingRoomList) {
                ReadingRoomList otherContent = (ReadingRoomList) other;
                return (this.readingRoomId == otherContent.readingRoomId)
                        && (Intrinsics.areEqual(this.lastModified,otherContent.lastModified))
                        && (Intrinsics.areEqual(this.title,otherContent.title))
                        && (Intrinsics.areEqual(this.categoryId,otherContent.categoryId))
                        && (Intrinsics.areEqual(this.abstractCount,otherContent.abstractCount))
                        && (Intrinsics.areEqual(this.critiqueCount,otherContent.critiqueCount))
                        && (Intrinsics.areEqual(this.disclaimer,otherContent.disclaimer))
                        && (Intrinsics.areEqual(this.abstractMoreCount,otherContent.abstractMoreCount))
                        && (Intrinsics.areEqual(this.critiqueMoreCount,otherContent.critiqueMoreCount))
                        && (Intrinsics.areEqual(this.abstractHeader,otherContent.abstractHeader))
                        && (Intrinsics.areEqual(this.critiqueHeader,otherContent.critiqueHeader))
                        && (Intrinsics.areEqual(this.trendingCmeHeader,otherContent.trendingCmeHeader))
                        && (Intrinsics.areEqual(this.reviewerDisclaimer,otherContent.reviewerDisclaimer))
                        && (this.surveyTbId == otherContent.surveyTbId);
            } else {
                return false;
            }
        }
        return true;

    }

    @SuppressWarnings("unused")
    public final String getCritiqueCount() {
        return critiqueCount;
    }

    @SuppressWarnings("unused")
    public final String getDisclaimer() {
        return disclaimer;
    }

    @SuppressWarnings("unused")
    public final String getAbstractMoreCount() {
        return abstractMoreCount;
    }

    /**
     * Folds the fourteen fields with multiplier 31 in declaration order, with 0 for any null
     * reference. It keeps the equals contract because it reads exactly the fields equals compares.
     */
    @Override
    public int hashCode() {
        int result;
        // The id is the seed, so it is multiplied by 31 thirteen times. With id 7 and every other
        // term 0, the result is 7·31^13, truncated to 32 bits by Java's defined int overflow.
        result = readingRoomId;
        result = 31 * result + (lastModified != null ? lastModified.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (categoryId != null ? categoryId.hashCode() : 0);
        result = 31 * result + (abstractCount != null ? abstractCount.hashCode() : 0);
        result = 31 * result + (critiqueCount != null ? critiqueCount.hashCode() : 0);
        result = 31 * result + (disclaimer != null ? disclaimer.hashCode() : 0);
        result = 31 * result + (abstractMoreCount != null ? abstractMoreCount.hashCode() : 0);
        result = 31 * result + (critiqueMoreCount != null ? critiqueMoreCount.hashCode() : 0);
        result = 31 * result + (abstractHeader != null ? abstractHeader.hashCode() : 0);
        result = 31 * result + (critiqueHeader != null ? critiqueHeader.hashCode() : 0);
        result = 31 * result + (trendingCmeHeader != null ? trendingCmeHeader.hashCode() : 0);
        result = 31 * result + (reviewerDisclaimer != null ? reviewerDisclaimer.hashCode() : 0);
        result = 31 * result + surveyTbId;
        return result;
    }

    @SuppressWarnings("unused")
    public final String getCritiqueMoreCount() {
        return critiqueMoreCount;
    }

    @SuppressWarnings("unused")
    public final String getAbstractHeader() {
        return abstractHeader;
    }

    @SuppressWarnings("unused")
    public final String getCritiqueHeader() {
        return critiqueHeader;
    }

    @SuppressWarnings("unused")
    public final String getTrendingCmeHeader() {
        return trendingCmeHeader;
    }

    @SuppressWarnings("unused")
    public final String getReviewerDisclaimer() {
        return reviewerDisclaimer;
    }

    @SuppressWarnings("unused")
    public final int getSurveyTbId() {
        return surveyTbId;
    }

    /**
     * Labels use the JSON key names (readingRoomID, dlm, categoryID, trendingCMEHeader,
     * surveyTBID) and the prefix ReadingRoomListDTO rather than the class name, so logged text
     * matches the JSON keys.
     */
    @Override
    public String toString() {
        return "ReadingRoomListDTO(" +
                "readingRoomID=" + readingRoomId +
                ", dlm=" + lastModified +
                ", title=" + title +
                ", categoryID=" + categoryId +
                ", abstractCount=" + abstractCount +
                ", critiqueCount=" + critiqueCount +
                ", disclaimer=" + disclaimer +
                ", abstractMoreCount=" + abstractMoreCount +
                ", critiqueMoreCount=" + critiqueMoreCount +
                ", abstractHeader=" + abstractHeader +
                ", critiqueHeader=" + critiqueHeader +
                ", trendingCMEHeader=" + trendingCmeHeader +
                ", reviewerDisclaimer=" + reviewerDisclaimer +
                ", surveyTBID=" + surveyTbId +
        ")";
    }

}
