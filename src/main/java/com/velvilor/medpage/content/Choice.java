/*
 * Holds one answer choice for a voted item: its id, text, whether it is the answer, its vote count
 * and an item type. The four @Expose fields map to the JSON keys in their @SerializedName
 * annotations, and itemType has neither annotation. Fields stay mutable, and equals and hashCode
 * cover all five, so a Choice changed after being used as a hash key is no longer found there.
 */
package com.velvilor.medpage.content;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** Handles details for each voter answer choice */

public final class Choice {

    @Expose

    @SerializedName (value = "choiceID")
    private int choiceId;
    @Expose

    @SerializedName (value = "choice")
    private String choiceDescription;
    @Expose

    @SerializedName (value = "answer")
    private boolean answer;
    @Expose

    @SerializedName (value = "voteCount")
    private int voteCount;

    /**
     * Read only by equals, hashCode and toString; with no getter or setter here, it can be set
     * only through a constructor.
     */
    private int itemType;

    public Choice(int choiceId, String choiceDescription, boolean isAnswer, int responseCount, int itemType) {
        this.choiceId = choiceId;
        this.choiceDescription = choiceDescription;
        this.answer = isAnswer;
        this.voteCount = responseCount;
        this.itemType = itemType;
    }

    public Choice() {
            // Mask 31 is binary 11111, which sets all five bits, so every argument is replaced: id
            // 0, null description, false, 0 votes and type 0.
            this(0, null, false, 0, 0, 31, null);
    }

    // Default-arguments constructor: each set bit in defaultsMask replaces that argument with its default.
    public Choice(int choiceId, String choiceDescription, boolean isAnswer, int responseCount, int itemType,
            int defaultsMask, DefaultConstructorMarker marker) {
        // Bits follow the parameter order: 1 is the id, 2 the description, 4 isAnswer, 8
        // responseCount and 0x10 itemType. For example, mask 2 keeps every argument except the
        // description, which becomes null.
        this((defaultsMask & 1) != 0 ? 0 : choiceId, (defaultsMask & 2) != 0 ? null : choiceDescription,
                (defaultsMask & 4) != 0 ? false : isAnswer, (defaultsMask & 8) != 0 ? 0 : responseCount,
                (defaultsMask & 0x10) != 0 ? 0 : itemType);
    }

    public final int getChoiceId() {
        return this.choiceId;
    }

    public final void setChoiceId(int value) {
        this.choiceId = value;
    }

    public final String getChoiceDescription() {
        return this.choiceDescription;
    }

    public final void setChoiceDescription(String choiceDescription) {
        this.choiceDescription = choiceDescription;
    }

    public final int getVoteCount() {
        return this.voteCount;
    }

    public final void setVoteCount(int value) {
        this.voteCount = value;
    }

    public final boolean isAnswer() {
        return this.answer;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof Choice) {
                Choice other = (Choice)o;
                // The description check is null-aware, so two choices whose descriptions are both
                // null are equal when the other four fields match.
                if ((this.choiceId == other.choiceId)
                    && Intrinsics.areEqual(this.choiceDescription, other.choiceDescription)
                    && (this.answer == other.answer)
                    && (this.voteCount == other.voteCount)
                    && (this.itemType == other.itemType)) {
                        return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        int idHash = this.choiceId * 31;
        String description = this.choiceDescription;
        // Mixes the fields in the same order as equals, using multiplier 31, and int overflow
        // wraps. Example: id 1, null description, answer true, 0 votes and type 0 give 31, then
        // 961, then 962 times 31 is 29822, and times 31 again is 924482.
        int hash = (idHash + (description != null ? description.hashCode() : 0)) * 31;
        int answerHash = this.answer != false ? 1 : 0;
        return ((hash + answerHash) * 31 + this.voteCount) * 31 + this.itemType;
    }

    @Override
    public String toString() {
        // Labels answer as isAnswer and voteCount as responseCount, which are the constructor
        // parameter names rather than the JSON keys.
        return "Choice(choiceId=" + this.choiceId + ", choiceDescription=" + this.choiceDescription + ", isAnswer=" + this.answer + ", responseCount=" + this.voteCount + ", " + "itemType=" + this.itemType + ")";
    }
}
