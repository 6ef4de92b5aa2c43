/*
 * Immutable triple of topcat id, title and item count, built directly or through a bitmask
 * constructor. Equality and hashing cover all three fields. Every field is final and there are no
 * setters.
 */
package com.velvilor.medpage.datamodel;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MmlTopcat {

    @SuppressWarnings("unused")
    public MmlTopcat(){
        this(0,null,0);
    }

    @SuppressWarnings("unused")
    public MmlTopcat(int topcatId, String topcatTitle, int itemsCount){
        this.topcatId = topcatId;
        this.topcatTitle = topcatTitle;
        this.itemsCount = itemsCount;
    }

    /**
     * Bits of i pick defaults: 1 zeroes the id, 2 nulls the title, 4 zeroes the count. For
     * example, i = 5 keeps only the title and gives (0, topcatTitle, 0), while i = 7 matches the
     * no-argument constructor. The marker is not read.
     */
    @SuppressWarnings("unused")
    public MmlTopcat(int topcatId, String topcatTitle, int itemsCount, int i, DefaultConstructorMarker g){
        this((i&1)!=0 ? 0 : topcatId,
                (i&2)!=0 ? null : topcatTitle,
                (i&4)!=0 ? 0 : itemsCount);
    }

    private final String topcatTitle;
    private final int topcatId;
    private final int itemsCount;

    @SuppressWarnings("unused")
    public final int getTopcatId() {
        return topcatId;
    }

    @SuppressWarnings("unused")
    public final String getTopcatTitle() {
        return topcatTitle;
    }

    @SuppressWarnings("unused")
    public final int getItemsCount() {
        return itemsCount;
    }

    /**
     * Equal when the ids and counts match and the titles are equal or both null.
     */
    @Override
    public boolean equals(Object other){
        if (this != other) {
            if (other instanceof MmlTopcat) {
                MmlTopcat otherContent = (MmlTopcat) other;
                return                               (this.topcatId == otherContent.topcatId)
                        && (Intrinsics.areEqual(this.topcatTitle,otherContent.topcatTitle))
                        && (this.itemsCount == otherContent.itemsCount) ;
            } else {
                return false;
            }
        }
        return true;
    }

    @SuppressWarnings("RedundantIfStatement")
    @Override
    public int hashCode(){
        int result = topcatId;
        result = 31 * result + (topcatTitle != null ? topcatTitle.hashCode() : 0);
        result = 31 * result + itemsCount;
        return result;
    }

    @Override
    public String toString() {
        return "MmlTopcat(topcatId=" + topcatId + ", topcatTitle=" + topcatTitle +
                ", itemsCount=" + itemsCount + ")";
    }

}
