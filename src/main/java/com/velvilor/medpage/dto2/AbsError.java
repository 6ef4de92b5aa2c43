/*
 * Carries an error code and a message from a JSON error body under the keys error and message;
 * both fields are final and may be null. Equality and hashing combine the two strings, so errors
 * with the same pair work as the same map key.
 */
package com.velvilor.medpage.dto2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AbsError {

    @Expose
    @SerializedName("error")
    private final String error;
    @Expose
    @SerializedName("message")
    private final String message;

    public final String getError() {
        return this.error;
    }

    public final String getMessage() {
        return this.message;
    }

    public AbsError() {
        // Mask 3 sets bits 1 and 2, so both strings default to null.
        this(null, null, 3, null);
    }

    public AbsError(String error, String message) {
        this.error = error;
        this.message = message;
    }

    // Each set bit of mask replaces the matching parameter with its default.
    public AbsError(String error, String message, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : error, (mask & 2) != 0 ? null : message);
    }

    public String toString() {
        return "AbsError(error=" + this.error + ", message=" + this.message + ")";
    }

    public int hashCode() {
        String str = this.error;
        // The hash of error is multiplied by 31 before the hash of message is added, so swapping
        // the two strings usually changes the result. A null string contributes 0.
        int result = (str != null ? str.hashCode() : 0) * 31;
        str = this.message;
        return result + (str != null ? str.hashCode() : 0);
    }

    public boolean equals(Object other) {
        TV:{
            if (this != other) {
                if (other instanceof AbsError) {
                    AbsError absError = (AbsError) other;
                    if (Intrinsics.areEqual(this.error, absError.error) && Intrinsics.areEqual(this.message, absError.message)) {
                        // Breaking out of the labelled block skips return false and reaches return
                        // true.
                        break TV;
                    }
                }
                return false;
            }
        }
        return true;
    }
}
