/*
 * Pairs a long user id with an enabled flag, both set in the constructor and read through getters.
 */
package com.velvilor.medpage.model;

public class UserFlag {
    private long userId;
    private boolean enabled;

    public UserFlag(long userId, boolean enabled) {
        this.userId = userId;
        this.enabled = enabled;
    }

    public long getUserId() {
        return userId;
    }

    public boolean isEnabled() {
        return enabled;
    }

}
