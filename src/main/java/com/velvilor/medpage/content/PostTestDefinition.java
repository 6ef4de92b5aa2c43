/*
 * Holds a question list parsed from the "pquestion" key plus a tbId that has no Gson annotation
 * and is set through the constructor or setTbId; equals and hashCode compare both.
 */
package com.velvilor.medpage.content;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class PostTestDefinition {

    @Expose
    @SerializedName(value = "pquestion")
    private List<PostTestQuestionDefinition> questions;
    private long tbId;

    public final List<PostTestQuestionDefinition> getQuestions() {
        return questions;
    }

    public final void setTbId(long value) {
        this.tbId = value;
    }

    public PostTestDefinition(long tbid, List<PostTestQuestionDefinition> questions) {
        this.tbId = tbid;
        this.questions = questions;
    }

    /**
     * Starts with tbId 0 and an empty mutable list, so getQuestions returns a list rather than
     * null for objects built this way.
     */
    public PostTestDefinition() {
        this(0, new ArrayList<PostTestQuestionDefinition>());
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof PostTestDefinition) {
                PostTestDefinition other = (PostTestDefinition) o;
                // questions are compared by List.equals, which checks element by element using
                // each question's own equals.
                if (tbId == other.tbId && Objects.equals(questions, other.questions)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The cast applies before the multiplication. Example: tbId 3 with null questions gives 3
        // * 31 + 0 = 93.
        return (int) (tbId ^ (tbId >>> 32)) * 31 + (questions != null ? questions.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "PostTestDefinition(tbid=" + tbId + ", questions=" + questions + ")";
    }
}
