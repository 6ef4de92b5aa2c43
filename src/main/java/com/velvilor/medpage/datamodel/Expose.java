/*
 * Plain holder pairing a fixed name with a mutable sort order and byte payload. It is a separate
 * class from the Gson Expose annotation used by the other files.
 */
package com.velvilor.medpage.datamodel;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class Expose {

    private final String name;
    private int sortOrder;
    private byte[] payload;

    @SuppressWarnings("unused")
    public Expose(){
        this(null);
    }

    public Expose(String name){
        this.name = name;
    }

    /**
     * Bit 1 of i replaces the name with null. The marker is not read.
     */
    public Expose(String name, int i, DefaultConstructorMarker g){
        this((i&1)!=0 ? null : name);
    }

    public final int getSortOrder() {
        return sortOrder;
    }

    public final void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public final void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public final byte[] getPayload() {
        return payload;
    }

    public final String getName() {
        return name;
    }

}
