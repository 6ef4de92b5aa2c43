/*
 * Holds an int size set in the constructor and read by getSize.
 */
package com.velvilor.medpage.events;

public class SizeHolder {
    private int size;

    public SizeHolder(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }

}
