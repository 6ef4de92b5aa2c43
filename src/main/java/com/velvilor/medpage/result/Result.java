/*
 * Wraps the outcome of a call as an optional success value, an optional Throwable and an optional
 * reason string. Nothing forces exactly one of them to be set: all three may be null, as with the
 * no-argument constructor, or several may be set at once, so callers must check each getter.
 * Equality and hashing compare all three fields by value.
 */
package com.velvilor.medpage.result;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Result<T> {
    private final T success;
    private final Throwable error;
    private final String errorReason;

    public final T getSuccess() {
        return this.success;
    }

    public final Throwable getError() {
        return this.error;
    }

    public final String getErrorReason() {
        return this.errorReason;
    }

    public Result(T success, Throwable error, String errorReason) {
        this.success = success;
        this.error = error;
        this.errorReason = errorReason;
    }

    public Result() {
        // Mask 7 sets bits 1, 2 and 4, so all three fields become null.
        this(null, null, null, 7, null);
    }

    // Default-arguments constructor: each set bit in defaultsMask replaces that argument with null.
    public Result(Object success, Throwable error, String errorReason, int defaultsMask, DefaultConstructorMarker marker) {
        // The cast to T is unchecked, so a wrongly typed success value fails only where it is
        // later read as T. Example: mask 4 keeps success and error and nulls only errorReason.
        this((T) ((defaultsMask & 1) != 0 ? null : success), (defaultsMask & 2) != 0 ? null : error,
                (defaultsMask & 4) != 0 ? null : errorReason);
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof Result) {
                Result other = (Result)o;
                // The comparisons are null-aware, so two Results that are entirely null are equal.
                if (Intrinsics.areEqual(this.success, other.success) && Intrinsics.areEqual(this.error, other.error) && Intrinsics.areEqual(this.errorReason, other.errorReason)) {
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
        Object successValue = this.success;
        // Each null field contributes 0, so a Result whose fields are all null hashes to 0.
        int hash = ((successValue != null ? successValue.hashCode() : 0) * 31 + (this.error != null ? this.error.hashCode() : 0)) * 31;
        String reason = this.errorReason;
        return hash + (reason != null ? reason.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "Result(success=" + this.success + ", error=" + this.error + ", errorReason=" + this.errorReason + ")";
    }
}
