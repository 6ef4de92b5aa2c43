/*
 * Holds a long createdAt value set in the constructor and read by getCreatedAt.
 */
package com.velvilor.medpage.events;

public class CreatedAtHolder {
    private long createdAt;

    public CreatedAtHolder(long createdAt) {
        this.createdAt = createdAt;
    }

    public long getCreatedAt() {
        return createdAt;
    }

}
