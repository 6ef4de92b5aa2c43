/*
 * Holds an int position set in the constructor and read through getPosition.
 */
package com.velvilor.medpage.events;

public class PositionHolder {
    private int position;

    public PositionHolder(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

}
