/*
 * Holds a long updatedAt value set in the constructor and read by getUpdatedAt.
 */
package com.velvilor.medpage.events;

public class UpdatedAtHolder {
    private long updatedAt;

    public UpdatedAtHolder(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

}
