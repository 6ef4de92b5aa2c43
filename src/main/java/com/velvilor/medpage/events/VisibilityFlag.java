/*
 * Holds a boolean visibility state fixed at construction and read through isVisible.
 */
package com.velvilor.medpage.events;

public class VisibilityFlag {
    private boolean visible;

    public VisibilityFlag(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

}
