/*
 * Holds a long offset set in the constructor and read by getOffset.
 */
package com.velvilor.medpage.model;

public class OffsetHolder {
    private long offset;

    public OffsetHolder(long offset) {
        this.offset = offset;
    }

    public long getOffset() {
        return offset;
    }

}
