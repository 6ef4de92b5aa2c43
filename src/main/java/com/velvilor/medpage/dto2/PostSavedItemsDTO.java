/*
 * Models a Gson request body that sends a user's saved-item transactions as a list of nested
 * SavedItemTransaction records. @SerializedName fixes the keys, and @Expose matters only when Gson
 * is built to require it. Every field is final and set once, either through the full constructor
 * or through the no-arg constructor, whose defaults Gson then overwrites from the JSON. Both
 * classes define value equality over all their fields, with matching hash codes, so payloads can
 * be compared or used as map keys.
 */
package com.velvilor.medpage.dto2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/*
        "sendAll"  : 0,
        "highestNumberReceived" : 1,
        "userID" :"1234567890",
        "savedItems" : [
            {
                "itemID" : 2454569579,
                "transactionType" : 0,
                "typeID" : 1,
                "transactionDate" : 1371395887
            },
*/
public final class PostSavedItemsDTO {
    @SerializedName("sendAll")
    @Expose
    private final int sendAll;
    @SerializedName("highestNumberReceived")
    @Expose
    private final int highestNumberReceived;
    @SerializedName("userID")
    @Expose
    private final String userID;
    @SerializedName("savedItems")
    @Expose
    private final List<SavedItemTransaction> savedItems;

    public PostSavedItemsDTO(int sendAll, int highestNumberReceived, String userID, List<SavedItemTransaction> savedItems) {
        this.sendAll = sendAll;
        this.highestNumberReceived = highestNumberReceived;
        this.userID = userID;
        this.savedItems = savedItems;
    }

    /**
     * Defaults are zeros, a null userID and an empty list. A payload built this way, or parsed
     * from JSON that lacks "savedItems", therefore serializes an empty array rather than dropping
     * the list.
     */
    public PostSavedItemsDTO() {
        this(0, 0, null, new ArrayList<SavedItemTransaction>());
    }

    public static final class SavedItemTransaction {
        @SerializedName("itemID")
        @Expose
        private final long itemId;
        @SerializedName("transactionType")
        @Expose
        private final int transactionType;
        // Accepts "typeID" as an alternate key when deserializing.
        @SerializedName(value = "itemTypeID", alternate = "typeID")
        @Expose
        private final int typeId;
        /**
         * Held as a String, so equality and hashing compare the exact text received, not a parsed
         * time.
         */
        @SerializedName("transactionDate")
        @Expose
        private final String transactionDate;

        /**
         * typeId is written under the key "itemTypeID" when serializing, even though "typeID" is
         * also accepted on input.
         */
        public SavedItemTransaction(long itemId, int transactionType, int typeId, String transactionDate) {
            this.itemId = itemId;
            this.transactionType = transactionType;
            this.typeId = typeId;
            this.transactionDate = transactionDate;
        }

        public SavedItemTransaction() {
            this(0, 0, 0, null);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof SavedItemTransaction)) return false;
            SavedItemTransaction that = (SavedItemTransaction) o;
            return itemId == that.itemId &&
                    transactionType == that.transactionType &&
                    typeId == that.typeId &&
                    Objects.equals(transactionDate, that.transactionDate);
        }

        @Override
        public int hashCode() {
            // Folds the 64-bit itemId into 32 bits by XOR of its high and low halves. For
            // 2454569579, which is below 2^32, the high half is zero, so the result is just the
            // low 32 bits; the int cast reads these as negative because bit 31 is set.
            int result = (int) (itemId ^ (itemId >>> 32));
            result = 31 * result + transactionType;
            result = 31 * result + typeId;
            result = 31 * result + (transactionDate != null ? transactionDate.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return "SavedItemTransaction(itemId=" + itemId + ", transactionType=" + transactionType +
                    ", typeID=" + typeId + ", transactionDate=" + transactionDate + ")";
        }
    }

    /**
     * savedItems is compared with List.equals, so the same transactions in a different order make
     * two payloads unequal, and a null list equals only another null list.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PostSavedItemsDTO)) return false;
        PostSavedItemsDTO that = (PostSavedItemsDTO) o;
        return sendAll == that.sendAll &&
                highestNumberReceived == that.highestNumberReceived &&
                Objects.equals(userID, that.userID) &&
                Objects.equals(savedItems, that.savedItems);
    }

    @Override
    public int hashCode() {
        // Mixes the same four fields as equals, in declaration order, so equal payloads always
        // share a hash code.
        int result = sendAll;
        result = 31 * result + highestNumberReceived;
        result = 31 * result + (userID != null ? userID.hashCode() : 0);
        result = 31 * result + (savedItems != null ? savedItems.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "PostSavedItemsDTO(sendAll=" + sendAll + ", highestNumberReceived=" + highestNumberReceived +
                ", userID=" + userID + ", savedItems=" + savedItems + ")";
    }
}
