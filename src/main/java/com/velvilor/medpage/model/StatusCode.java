/*
 * Holds an int code in a final field, fixed at construction and read by getCode.
 */
package com.velvilor.medpage.model;

public class StatusCode {
    private final int code;

    public StatusCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

}
