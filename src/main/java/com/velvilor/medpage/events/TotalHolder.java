/*
 * Holds an int total set in the constructor and returned by getTotal.
 */
package com.velvilor.medpage.events;

public class TotalHolder {
    private int total;

    public TotalHolder(int total) {
        this.total = total;
    }

    public int getTotal() {
        return total;
    }

}
