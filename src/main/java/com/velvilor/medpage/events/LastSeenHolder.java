/*
 * Holds a long lastSeen value set in the constructor and returned by getLastSeen.
 */
package com.velvilor.medpage.events;

public class LastSeenHolder {
    private long lastSeen;

    public LastSeenHolder(long lastSeen) {
        this.lastSeen = lastSeen;
    }

    public long getLastSeen() {
        return lastSeen;
    }

}
