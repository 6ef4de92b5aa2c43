/*
 * Holds a boolean read state set in the constructor and read by isRead.
 */
package com.velvilor.medpage.events;

public class ReadFlag {
    private boolean read;

    public ReadFlag(boolean read) {
        this.read = read;
    }

    public boolean isRead() {
        return read;
    }

}
