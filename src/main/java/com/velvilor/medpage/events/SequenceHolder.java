/*
 * Holds a long sequence number that the constructor sets and getSequenceNumber returns unchanged.
 */
package com.velvilor.medpage.events;

public class SequenceHolder {
    private long sequenceNumber;

    public SequenceHolder(long sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public long getSequenceNumber() {
        return sequenceNumber;
    }

}
