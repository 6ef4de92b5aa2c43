/*
 * Holds one post-test question that Gson fills from the JSON keys "id", "ptext", "explanation",
 * "key" and "panswer", plus a rowNumber field that has no Gson annotations. Equality, hashing and
 * toString all cover the same six fields. Two instances with equal row numbers and equal contents
 * therefore compare equal and hash alike. The no-argument constructor goes through the mask
 * constructor, so a fresh instance starts with row 0, four null strings and an empty mutable
 * answers list.
 */
package com.velvilor.medpage.content;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PostTestQuestionDefinition {

    private int rowNumber;

    @Expose
    @SerializedName("id")
    private String questionID;

    @Expose
    @SerializedName("ptext")
    private String questionText;

    @Expose
    @SerializedName("explanation")
    private String questionExplanation;

    @Expose
    @SerializedName("key")
    private String questionKey;

    /**
     * Can be null when set through the six-argument constructor or setAnswers; only the default
     * path puts a non-null list here.
     */
    @Expose
    @SerializedName("panswer")
    private List<String> answers;

    public PostTestQuestionDefinition() {
        // Mask 63 is binary 111111, one bit per parameter, so all six arguments given here are
        // replaced: rowNumber becomes 0, the four strings null and answers a new ArrayList.
        this(0, null, null, null, null, null, 63, null);
    }

    @Override
    public boolean equals(Object o) {
        // Strings and the list are compared with Intrinsics.areEqual, which treats two nulls as
        // equal and otherwise calls equals; for the list this means element order matters.
        return this == o || (o instanceof PostTestQuestionDefinition &&
                this.rowNumber == ((PostTestQuestionDefinition)o).rowNumber &&
                Intrinsics.areEqual((Object)this.questionID, (Object)((PostTestQuestionDefinition) o).questionID) &&
                Intrinsics.areEqual((Object)this.questionText, (Object)((PostTestQuestionDefinition) o).questionText) &&
                Intrinsics.areEqual((Object)this.questionExplanation, (Object)((PostTestQuestionDefinition) o).questionExplanation) &&
                Intrinsics.areEqual((Object)this.questionKey, (Object)((PostTestQuestionDefinition) o).questionKey) &&
                Intrinsics.areEqual(this.answers, ((PostTestQuestionDefinition) o).answers));
    }

    @Override
    public String toString() {
        return "PostTestQuestionDefinition(rowNumber=" + this.rowNumber + ", questionID=" + this.questionID + ", questionText=" + this.questionText + ", questionExplanation=" + this.questionExplanation + ", questionKey=" + this.questionKey + ", answers=" + this.answers + ")";
    }

    /**
     * Stores the arguments as given with no null checks; the answers list is kept by reference, so
     * later changes made by the caller show through getAnswers.
     */
    public PostTestQuestionDefinition(int rowNumber, String questionID, String questionText, String questionExplanation, String questionKey, List<String> answers) {
        this.rowNumber = rowNumber;
        this.questionID = questionID;
        this.questionText = questionText;
        this.questionExplanation = questionExplanation;
        this.questionKey = questionKey;
        this.answers = answers;
    }

    // Each set bit of mask replaces the matching argument with its default value.
    public PostTestQuestionDefinition(int rowNumber, String questionID, String questionText, String questionExplanation, String questionKey, List answers, int mask, DefaultConstructorMarker marker) {
        // Example: mask 0x21 sets bits 0 and 5, giving rowNumber 0 and a new empty list while the
        // four strings pass through unchanged.
        this((mask & 1) != 0 ? 0 : rowNumber,
                (mask & 2) != 0 ? null : questionID,
                (mask & 4) != 0 ? null : questionText,
                (mask & 8) != 0 ? null : questionExplanation,
                (mask & 0x10) != 0 ? null : questionKey,
                (mask & 0x20) != 0 ? new ArrayList<String>() : answers);
    }

    @Override
    public int hashCode() {
        // Folds the fields in declaration order with multiplier 31, using 0 for each null; int
        // overflow only wraps. Example: rowNumber 1 with every other field null gives 31^5 =
        // 28629151.
        int result = this.rowNumber * 31;
        String value = this.questionID;
        int answersHash;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.questionText;
        // Stays 0 when the list is null, which matches the 0 used for a null string.
        answersHash = 0;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.questionExplanation;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.questionKey;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        List<String> answersList = this.answers;
        if (answersList != null) {
            answersHash = answersList.hashCode();
        }

        return result + answersHash;
    }

    public final int getRowNumber() {
        return this.rowNumber;
    }

    public final void setRowNumber(final int rowNumber) {
        this.rowNumber = rowNumber;
    }

    public final String getQuestionID() {
        return this.questionID;
    }

    public final void setQuestionID(final String questionID) {
        this.questionID = questionID;
    }

    public final String getQuestionText() {
        return this.questionText;
    }

    public final void setQuestionText(final String questionText) {
        this.questionText = questionText;
    }

    public final String getQuestionExplanation() {
        return this.questionExplanation;
    }

    public final void setQuestionExplanation(final String questionExplanation) {
        this.questionExplanation = questionExplanation;
    }

    public final String getQuestionKey() {
        return this.questionKey;
    }

    public final void setQuestionKey(final String questionKey) {
        this.questionKey = questionKey;
    }

    public final List<String> getAnswers() {
        return this.answers;
    }

    public final void setAnswers(final List<String> answers) {
        this.answers = answers;
    }

}
