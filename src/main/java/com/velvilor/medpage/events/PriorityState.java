/*
 * Pairs an int priority with an active flag; both fields are final, so neither can change after
 * construction.
 */
package com.velvilor.medpage.events;

public class PriorityState {
    private final int priority;
    private final boolean active;

    public PriorityState(int value, boolean isActive) {
        this.priority = value;
        this.active = isActive;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isActive() {
        return active;
    }

}
