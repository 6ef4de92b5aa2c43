/*
 * Unwraps a JSON envelope in which one of eight keys carries the content item, and turns the key
 * that was filled into a numeric kind. getItem scans the members in a fixed order, stamps the
 * chosen NewsItem with that kind through setItemType, and returns the same object. The NewsItem's
 * kind-dependent getters therefore reflect the kind only after getItem has run.
 */
package com.velvilor.medpage.content;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * Wrapper for a downloaded news item; the member that is set tells the item type.
 */
public final class NewsItemDTO {

    @Expose
    @SerializedName("item")
    private final NewsItem item;

    @Expose
    @SerializedName("browserOnly")
    private final NewsItem browserOnly;

    @Expose
    @SerializedName("quiz")
    private final NewsItem quiz;

    @Expose
    @SerializedName("survey")
    private final NewsItem survey;

    @Expose
    @SerializedName("cmeProgram")
    private final NewsItem cmeProgram;

    @Expose
    @SerializedName("rrAbstract")
    private final NewsItem rrAbstract;

    @Expose
    @SerializedName("rrCritique")
    private final NewsItem rrCritique;

    @Expose
    @SerializedName("mml")
    private final NewsItem mml;

    public NewsItemDTO(final NewsItem item,
                       final NewsItem browserOnly,
                       final NewsItem quiz,
                       final NewsItem survey,
                       final NewsItem cmeProgram,
                       final NewsItem rrAbstract,
                       final NewsItem rrCritique,
                       final NewsItem mml) {
        this.item = item;
        this.browserOnly = browserOnly;
        this.quiz = quiz;
        this.survey = survey;
        this.cmeProgram = cmeProgram;
        this.rrAbstract = rrAbstract;
        this.rrCritique = rrCritique;
        this.mml = mml;
    }

    /**
     * Leaves every member null, so getItem on such an instance throws until a deserializer fills
     * the members.
     */
    public NewsItemDTO() {
        this(null, null, null, null, null, null, null, null);
    }

    public NewsItem getItem() {
        NewsItem translated;
        int type;
        // The first non-null member wins, in the order written: if the JSON held both "item" and
        // "quiz", the result is the item with kind 1 and the quiz is ignored. Kind 6 is never
        // produced.
        if (item != null) {
            translated = item;
            type = 1;
        } else if (browserOnly != null) {
            translated = browserOnly;
            type = 2;
        } else if (quiz != null) {
            translated = quiz;
            type = 3;
        } else if (survey != null) {
            translated = survey;
            type = 4;
        } else if (cmeProgram != null) {
            translated = cmeProgram;
            type = 5;
        } else if (rrAbstract != null) {
            translated = rrAbstract;
            type = 7;
        } else if (rrCritique != null) {
            translated = rrCritique;
            type = 8;
        } else if (mml != null) {
            translated = mml;
            type = 9;
        } else {
            // Reached when all eight members are null, for example after parsing an empty JSON
            // object.
            throw new IllegalStateException("Unknown NewsItem Type here");
        }

        // Mutates the wrapped NewsItem itself, so the returned object and this DTO's member are
        // the same instance with the kind now set; repeated calls set the same value again.
        translated.setItemType(type);
        return translated;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof NewsItemDTO) {
                NewsItemDTO other = (NewsItemDTO) o;
                // Delegates to NewsItem.equals, so two DTOs match when each slot is either null in
                // both or holds items with the same getTbId.
                if (Objects.equals(item, other.item) && Objects.equals(browserOnly, other.browserOnly)
                        && Objects.equals(quiz, other.quiz) && Objects.equals(survey, other.survey)
                        && Objects.equals(cmeProgram, other.cmeProgram) && Objects.equals(rrAbstract, other.rrAbstract)
                        && Objects.equals(rrCritique, other.rrCritique) && Objects.equals(mml, other.mml)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the slots with a multiplier of 31, counting null as 0; since NewsItem hashes by
        // id, DTOs that are equal hash alike.
        int result = item != null ? item.hashCode() : 0;
        result = result * 31 + (browserOnly != null ? browserOnly.hashCode() : 0);
        result = result * 31 + (quiz != null ? quiz.hashCode() : 0);
        result = result * 31 + (survey != null ? survey.hashCode() : 0);
        result = result * 31 + (cmeProgram != null ? cmeProgram.hashCode() : 0);
        result = result * 31 + (rrAbstract != null ? rrAbstract.hashCode() : 0);
        result = result * 31 + (rrCritique != null ? rrCritique.hashCode() : 0);
        result = result * 31 + (mml != null ? mml.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // NewsItem does not override toString, so each non-null member prints as its class name
        // followed by the hex of its id-based hashCode.
        return "NewsItemDTO(item=" + item + ", browserOnly=" + browserOnly + ", quiz=" + quiz + ", survey=" + survey
                + ", cmeProgram=" + cmeProgram + ", rrAbstract=" + rrAbstract + ", rrCritique=" + rrCritique
                + ", mml=" + mml + ")";
    }
}
