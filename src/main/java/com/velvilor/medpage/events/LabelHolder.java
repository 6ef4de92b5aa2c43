/*
 * Holds a String label set in the constructor and read by getLabel.
 */
package com.velvilor.medpage.events;

public class LabelHolder {
    private String label;

    public LabelHolder(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

}
