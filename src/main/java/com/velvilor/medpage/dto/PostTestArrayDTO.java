/*
 * Groups a user id with a list of post-test results from the dto2 package, mapped to the userID
 * and testResults keys. In the mask constructor, bit 1 or bit 2 replaces the matching argument
 * with null. The no-arg constructor sets both bits, so its id and list are null. Equality and
 * hashing compare both fields and accept nulls.
 */
package com.velvilor.medpage.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.velvilor.medpage.dto2.PosttestDTO;
import java.util.List;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PostTestArrayDTO {

    @SerializedName("userID")
    @Expose
    private final String userID;

    @SerializedName("testResults")
    @Expose
    private final List<PosttestDTO> testResults;

    public PostTestArrayDTO(String str, List<PosttestDTO> posttestDTOList) {
        this.userID = str;
        this.testResults = posttestDTOList;
    }

    public PostTestArrayDTO(String str, List posttestDTOList, int i, DefaultConstructorMarker gVar) {
        this((i & 1) != 0 ? (String) null : str, (i & 2) != 0 ? (List) null : posttestDTOList);
    }

    public PostTestArrayDTO() {
        this(null, null, 3, (DefaultConstructorMarker) null);
    }


    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof PostTestArrayDTO) {
                PostTestArrayDTO postTestArrayDTO = (PostTestArrayDTO) o;
                if (Intrinsics.areEqual((Object) this.userID, (Object) postTestArrayDTO.userID) && Intrinsics.areEqual(this.testResults, postTestArrayDTO.testResults)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Returns the userID hash times 31 plus the list hash, each null counting as 0, so the no-arg
     * instance hashes to 0.
     */
    public int hashCode() {
        String str = this.userID;
        int i = 0;
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        List<PosttestDTO> list = this.testResults;
        if (list != null) {
            i = list.hashCode();
        }
        return hashCode + i;
    }

    public String toString() {
        return "PostTestArrayDTO(userID=" + this.userID + ", testResults=" + this.testResults + ")";
    }

}
