/*
 * Records one saved-item transaction: a local id plus item id, transaction type, item type id and
 * date, the last four mapped to JSON by Gson. All five fields take part in equals, hashCode and
 * toString. The single constructor requires a date, and there are no setters.
 */
package com.velvilor.medpage.dto2;

import kotlin.jvm.internal.Intrinsics;

import java.util.Date;

public final class SavedItemTransaction {

    /**
     * Has no Expose or SerializedName annotation, so a Gson instance that requires Expose neither
     * reads nor writes it.
     */
    private int savedItemId;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "itemID")
    private long itemId;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "transactionType")
    private int transactionType;

    /**
     * Gson accepts this value from either itemTypeID or typeID on input and writes it as
     * itemTypeID.
     */
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "itemTypeID", alternate = {"typeID"})
    private int typeId;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "transactionDate")
    private Date transactionDate;

    @SuppressWarnings("unused")
    public SavedItemTransaction(int savedItemId, long itemId, int transactionType, int typeId,
                                Date transactionDate) {
        // Throws before any assignment when the date is null.
        Intrinsics.checkParameterIsNotNull(transactionDate,"transactionDate");
        this.savedItemId = savedItemId;
        this.itemId = itemId;
        this.transactionType = transactionType;
        this.typeId = typeId;
        this.transactionDate = transactionDate;
    }

    @SuppressWarnings({"WeakerAccess","unused"})
    public final int getSavedItemId() {
        return savedItemId;
    }

    @SuppressWarnings({"WeakerAccess","unused"})
    public final long getItemId() {
        return itemId;
    }

    @SuppressWarnings({"WeakerAccess","unused"})
    public final int getTransactionType() {
        return transactionType;
    }

    @SuppressWarnings({"WeakerAccess","unused"})
    public final int getTypeId() {
        return typeId;
    }

    @SuppressWarnings({"WeakerAccess","unused"})
    public final Date getTransactionDate() {
        return transactionDate;
    }

    /**
     * The same reference returns true. Otherwise all five fields must match, with the date
     * compared null-safely.
     */
    @Override
    public boolean equals(Object other) {

        if (this != other) {
            if (other instanceof SavedItemTransaction) {
                SavedItemTransaction otherContent = (SavedItemTransaction) other;

                return (this.savedItemId == otherContent.savedItemId)
                        && (this.itemId == otherContent.itemId)
                        && (this.transactionType == otherContent.transactionType)
                        && (this.typeId == otherContent.typeId)
                        && (Intrinsics.areEqual(this.transactionDate,otherContent.transactionDate));
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * (int)(itemId ^ (itemId >>> 32)) folds the long's high and low halves together, as
     * Long.hashCode does. Example: itemId = 2^32 + 5 contributes 1 ^ 5 = 4 before the later fields
     * are mixed in.
     */
    @Override
    public int hashCode() {
        int result;
        result = savedItemId;
        result = 31 * result + (int) (itemId ^ (itemId >>> 32));
        result = 31 * result + transactionType;
        result = 31 * result + typeId;
        result = 31 * result + (transactionDate != null ? transactionDate.hashCode() : 0);
        return result;
    }

    /**
     * Prints savedItemId under the label id, with the prefix SavedItemTransactionDTO.
     */
    @Override
    public String toString() {
        return "SavedItemTransactionDTO(" +
                "id=" + savedItemId +
                ", itemId=" + itemId +
                ", transactionType=" + transactionType +
                ", typeID=" + typeId +
                ", transactionDate=" + transactionDate +
            ")";
    }
}
