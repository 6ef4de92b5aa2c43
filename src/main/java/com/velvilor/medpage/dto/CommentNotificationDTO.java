/*
 * Holds a notification's tbID and title read from JSON. With no constructor arguments or setters,
 * both fields stay at 0 and null until filled reflectively, and equals and hashCode use both of
 * them.
 */
package com.velvilor.medpage.dto;

import kotlin.jvm.internal.Intrinsics;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class CommentNotificationDTO {
    @Expose
    @SerializedName("tbID")
    private long tbId;
    @Expose
    @SerializedName("title")
    private String title;

    public final long getTbId() {
        return this.tbId;
    }

    public final String getTitle() {
        return this.title;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof CommentNotificationDTO)) {
                return false;
            }
            CommentNotificationDTO commentNotificationDTO = (CommentNotificationDTO) other;
            if (this.tbId != commentNotificationDTO.tbId || !Intrinsics.areEqual((Object) this.title, (Object) commentNotificationDTO.title)) {
                return false;
            }
            return true;
        }
        return true;
    }

    @Override
    public int hashCode() {
        long tbId = this.tbId;
        // tbId is folded to an int by XOR of its upper and lower halves before the multiply by 31.
        // The title hash, or 0 for a null title, is then added.
        int result = ((int) (tbId ^ (tbId >>> 32))) * 31;
        String str = this.title;
        return result + (str != null ? str.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "CommentNotificationDTO(tbid=" + this.tbId + ", title=" + this.title + ")";
    }
}
