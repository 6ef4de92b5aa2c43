/*
 * Holds a boolean read from the JSON key EOF and two optional lists. One list holds
 * TopCategory.JournalArticle entries under abstracts, and the other holds
 * TopCategory.ArticleSummary entries under critiques. The fields are final and are set only by the
 * constructors or by Gson, and equality and hashing combine all three.
 */
package com.velvilor.medpage.dto2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MoreRrDTO {

    @Expose
    @SerializedName("EOF")
    private final boolean eof;
    @Expose
    @SerializedName("abstracts")
    private final List<TopCategory.JournalArticle> abstracts;
    @Expose
    @SerializedName("critiques")
    private final List<TopCategory.ArticleSummary> critiques;

    public final boolean isEof() {
        return this.eof;
    }

    public final List<TopCategory.JournalArticle> getAbstracts() {
        return this.abstracts;
    }

    public final List<TopCategory.ArticleSummary> getCritiques() {
        return this.critiques;
    }

    public MoreRrDTO() {
        // Mask 7 makes all three values default: eof becomes false and both lists become null.
        this(false, null, null, 7, null);
    }

    public MoreRrDTO(boolean eof, List<? extends TopCategory.JournalArticle> abstracts, List<? extends TopCategory.ArticleSummary> critiques) {
        this.eof = eof;
        // The cast changes only the static type. The same list object is stored, so later changes
        // by its owner show through the getters.
        this.abstracts = (List<TopCategory.JournalArticle>) abstracts;
        this.critiques = (List<TopCategory.ArticleSummary>) critiques;
    }

    // Each set bit of mask replaces the matching parameter with its default.
    public MoreRrDTO(boolean eof, List abstracts, List critiques, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? false : eof, (mask & 2) != 0 ? null : abstracts, (mask & 4) != 0 ? null : critiques);
    }

    public String toString() {
        return "MoreRrDTO(eof=" + this.eof + ", abstracts=" + this.abstracts + ", critiques=" + this.critiques + ")";
    }

    public int hashCode() {
        // The if branch leaves the value unchanged; in effect true contributes 1 and false
        // contributes 0. For eof true and both lists null the hash is (1*31+0)*31+0 = 961.
        boolean result = this.eof;
        if (result) {
            result = true;
        }
        int result2 = (result ? 1 : 0) * 31;
        List list = this.abstracts;
        result2 = (result2 + (list != null ? list.hashCode() : 0)) * 31;
        list = this.critiques;
        return result2 + (list != null ? list.hashCode() : 0);
    }

    public boolean equals(Object other) {
        TV:{
            if (this != other) {
                if (other instanceof MoreRrDTO) {
                    MoreRrDTO moreRrDTO = (MoreRrDTO) other;
                    // The lists compare with List.equals, so they match only when they hold equal
                    // elements in the same order. Two null lists also match.
                    if ((this.eof == moreRrDTO.eof) && Intrinsics.areEqual(this.abstracts, moreRrDTO.abstracts) && Intrinsics.areEqual(this.critiques, moreRrDTO.critiques)) {
                        break TV;
                    }
                }
                return false;
            }
        }
        return true;
    }
}
