/*
 * Holds a long timestamp that only the constructor sets, with no accessor.
 */
package com.velvilor.medpage.model;

public class TimestampHolder {
    private long timestamp;

    public TimestampHolder(long timestamp) {
        this.timestamp = timestamp;
    }

}
