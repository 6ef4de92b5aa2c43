/*
 * Holds a boolean expanded state fixed at construction and read through isExpanded.
 */
package com.velvilor.medpage.events;

public class ExpandedFlag {
    private boolean expanded;

    public ExpandedFlag(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isExpanded() {
        return expanded;
    }

}
