/*
 * Holds an immutable evaluation result: a user id, tbid, form, a map of String keys to Gson
 * JsonElement values, and a source string fixed at "4". Only the tbid getter is offered. Equality,
 * hashing and toString use the first four fields.
 */
package com.velvilor.medpage.dto;

import kotlin.jvm.internal.Intrinsics;
import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.Map;

public final class EvalResultDTO {
    @Expose
    @SerializedName("fields")
    private final Map<String, JsonElement> fields;
    @Expose
    @SerializedName("form")
    private final String form;
    /**
     * Set by the initializer for every constructed instance and left out of equals, hashCode and
     * toString, so it never makes two constructed instances differ.
     */
    @Expose
    @SerializedName("source")
    private final String source = "4";
    @Expose
    @SerializedName("tbid")
    private final String tbid;
    @Expose
    @SerializedName("userID")
    private final String userId;

    /**
     * Only userID and tbid pass through Intrinsics.checkParameterIsNotNull. form and fields are stored as given and may be null.
     */
    public EvalResultDTO(String userID, String tbid, String form, Map<String, ? extends JsonElement> fields) {
        Intrinsics.checkParameterIsNotNull(userID, "userID");
        Intrinsics.checkParameterIsNotNull(tbid, "tbid");
        this.userId = userID;
        this.tbid = tbid;
        this.form = form;
        // The unchecked cast narrows the wildcard map type without copying, so the caller's map
        // object is stored as is and later changes to it show here.
        this.fields = (Map<String, JsonElement>) fields;
    }

    public final String getTbid() {
        return this.tbid;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof EvalResultDTO)) {
                return false;
            }
            EvalResultDTO evalResultDTO = (EvalResultDTO) other;
            if (!(Intrinsics.areEqual((Object) this.userId, (Object) evalResultDTO.userId) && Intrinsics.areEqual((Object) this.tbid, (Object) evalResultDTO.tbid) && Intrinsics.areEqual((Object) this.form, (Object) evalResultDTO.form) && Intrinsics.areEqual(this.fields, evalResultDTO.fields))) {
                return false;
            }
            return true;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String str = this.userId;
        // userId and tbid are non-null after construction, but every term still adds 0 for null
        // because form and fields may be null.
        int result = (str != null ? str.hashCode() : 0) * 31;
        str = this.tbid;
        result = (result + (str != null ? str.hashCode() : 0)) * 31;
        str = this.form;
        result = (result + (str != null ? str.hashCode() : 0)) * 31;
        Map map = this.fields;
        return result + (map != null ? map.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "EvalResultDTO(userID=" + this.userId + ", tbid=" + this.tbid + ", form=" + this.form + ", fields=" + this.fields + ")";
    }
}
