/*
 * Holds a String name set in the constructor and returned by getName.
 */
package com.velvilor.medpage.model;

public class NamedValue {
    private String name;

    public NamedValue(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

}
