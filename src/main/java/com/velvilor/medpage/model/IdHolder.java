/*
 * Holds a long id set in the constructor and read by getId.
 */
package com.velvilor.medpage.model;

public class IdHolder {
    private long id;

    public IdHolder(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }
}
