/*
 * Holds an int count that only the constructor sets, with no accessor.
 */
package com.velvilor.medpage.events;

public class CountHolder {
    private int count;

    public CountHolder(int count) {
        this.count = count;
    }

}
