/*
 * Maps a Gson payload that pairs one numeric tbid with a list of question-id and text pairs read
 * from the "ptq" key. Both classes are immutable holders with value equality over all their
 * fields. The outer class exposes only tbid through a getter; the answer list is reached only
 * through equals, hashCode and toString.
 */
package com.velvilor.medpage.dto2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Objects;

/*
    "tbid": 6663743082,
    "ptq": [
        {
            "qid": "324786",
            "text": "ALT Elevation: Have they taken\nhepatotoxic medications, consumed\n2 pints of alcohol per day for 14 year, or\nare they taking an Antabuse for alcohol abuse"
        },
*/
public final class PosttestDTO {

    /**
     * Read as a 64-bit long, so values above the int range, such as 6663743082, fit.
     */
    @SerializedName("tbid")
    @Expose
    private final long tbid;

    @SerializedName("ptq")
    @Expose
    private final List<PosttestAnswer> posttestAnswers;

    /**
     * Stores the list reference as given. A null list is tolerated, since equals, hashCode and
     * toString all handle it.
     */
    public PosttestDTO(long tbid, List<PosttestAnswer> posttestAnswers) {
        this.tbid = tbid;
        this.posttestAnswers = posttestAnswers;
    }

    public long getTbid() {
        return tbid;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PosttestDTO)) return false;
        PosttestDTO that = (PosttestDTO) o;
        return tbid == that.tbid &&
                Objects.equals(posttestAnswers, that.posttestAnswers);
    }

    @Override
    public int hashCode() {
        // XORs the high and low 32 bits of tbid so both halves affect the hash, then adds the
        // list's hash, which depends on element order.
        int result = (int) (tbid ^ (tbid >>> 32));
        result = 31 * result + (posttestAnswers != null ? posttestAnswers.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "PosttestDTO(tbid=" + tbid +
                ", posttestAnswers=" + posttestAnswers + ")";
    }

    /*
        {
            "qid": "324786",
            "text": "ALT Elevation: Have they taken\nhepatotoxic medications, consumed\n2 pints of alcohol per day for 14 year, or\nare they taking an Antabuse for alcohol abuse"
        },
    */
    public static final class PosttestAnswer {
        /**
         * Kept as a String even though the sample holds only digits, so "0324786" and "324786"
         * compare as different ids.
         */
        @SerializedName("qid")
        @Expose
        private final String questionId;

        @SerializedName("text")
        @Expose
        private final String text;

        public PosttestAnswer(String questionId, String text) {
            this.questionId = questionId;
            this.text = text;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof PosttestAnswer)) return false;
            PosttestAnswer that = (PosttestAnswer) o;
            return Objects.equals(questionId, that.questionId) &&
                    Objects.equals(text, that.text);
        }

        @Override
        public int hashCode() {
            int result = questionId != null ? questionId.hashCode() : 0;
            result = 31 * result + (text != null ? text.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            // Labels questionId as "id" in the output rather than using the JSON key "qid".
            return "PosttestAnswer(id=" + questionId + ", text=" + text + ")";
        }
    }
}
