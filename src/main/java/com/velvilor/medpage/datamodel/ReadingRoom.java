/*
 * Immutable reading-room record of id, title and topcat id, with equality, hashing and toString
 * over all three fields. It can be built directly or through a bitmask constructor.
 */
package com.velvilor.medpage.datamodel;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ReadingRoom {

    @SuppressWarnings("unused")
    public ReadingRoom() {
        this(0,null,0);
    }

    @SuppressWarnings("unused")
    public ReadingRoom(int id, String title, int topcatId) {
        this.readingRoomId = id;
        this.title = title;
        this.topcatId = topcatId;
    }

    /**
     * Bits of i3 pick defaults: 1 zeroes the room id, 2 nulls the title, 4 zeroes the topcat id.
     * For example, i3 = 2 gives (i, null, topcatId).
     */
    public ReadingRoom(int i, String str, int topcatId, int i3, DefaultConstructorMarker g) {
        this((i3&1)!=0 ? 0 : i,
                (i3&2)!=0 ? null : str,
                (i3&4)!=0 ? 0 : topcatId);
    }

    /**
     * readingRoomId has no getter and is read only by equals, hashCode and toString.
     */
    private final int readingRoomId;
    private final String title;
    private final int topcatId;

    @SuppressWarnings("unused")
    public final String getTitle() {
        return title;
    }

    @SuppressWarnings("unused")
    public final int getTopcatId() {
        return topcatId;
    }

    /**
     * Equal when the room ids and topcat ids match and the titles match null-safely.
     */
    @Override
    public boolean equals(Object other){
        if (this != other) {
            if (other instanceof ReadingRoom) {
                ReadingRoom otherContent = (ReadingRoom) other;
                return     (this.readingRoomId == otherContent.readingRoomId)
                        && (Intrinsics.areEqual(this.title,otherContent.title)) &&
                            (this.topcatId == otherContent.topcatId);
            } else {
                return false;
            }
        }
        return true;
    }

    @SuppressWarnings("RedundantIfStatement")
    @Override
    public int hashCode(){
        int result = readingRoomId;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + topcatId;
        return result;
    }

    /**
     * Prints the room id under the label id.
     */
    @Override
    public String toString() {
        return "ReadingRoom(id=" + readingRoomId + ", title=" +
                title + ", topcatId=" + topcatId + ")";
    }

}
