/*
 * Holds a label, a float value and an ARGB color, and orders instances by descending value.
 */
package com.velvilor.medpage.ui.views;

import android.graphics.Path;
import android.graphics.Region;

public class ValueLabel implements Comparable {
    private final Path path = new Path();
    private final Region region = new Region();

    private int color = 0xff33B5E5;
    private String label;
    private float value;

    /**
     * Negating Float.compareTo reverses the order. For example, comparing a value of 3 with 5
     * gives 1, so 5 sorts first.
     */
    public int compareValue(ValueLabel vl) {
        return -1 * Float.valueOf(value).compareTo(vl.getValue());
    }

    public String getLabel() {
        return label;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getColor() {
        return color;
    }

    public float getValue() {
        return value;
    }

    @Override
    public int compareTo(Object o) {
        // The cast means comparing against anything other than a ValueLabel throws
        // ClassCastException.
        return compareValue((ValueLabel) o);
    }
}
