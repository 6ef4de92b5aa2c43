/*
 * Maps a channel's latest-news payload: the long lede value, the channel id, the adSlot string,
 * the publication date and the list of news items. There are no setters or constructors, so Gson
 * sets every field. Equality and hashing span all five fields and rely on the list's and the
 * date's own equals and hashCode.
 */
package com.velvilor.medpage.dto2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.velvilor.medpage.content.NewsItemDTO;
import java.util.Date;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class LatestNewsItemsDTO {

    @Expose
    @SerializedName("lede")
    private long lede;
    @Expose
    @SerializedName("channelID")
    private int channelId;
    @Expose
    @SerializedName("adSlot")
    private String adSlot;
    @Expose
    @SerializedName("channelPubDate")
    private Date channelPubDate;
    @Expose
    @SerializedName("items")
    private List<NewsItemDTO> items;

    public final long getLede() {
        return this.lede;
    }

    public final int getChannelId() {
        return this.channelId;
    }

    public final String getAdSlot() {
        return this.adSlot;
    }

    public final Date getChannelPubDate() {
        return this.channelPubDate;
    }

    /**
     * Returns the stored list itself, so changes made by callers show up in this object's equality
     * and hash.
     */
    public final List<NewsItemDTO> getItems() {
        return this.items;
    }

    public String toString() {
        return "LatestNewsItemsDTO(lede=" + this.lede + ", channelID=" + this.channelId + ", adSlot=" + this.adSlot + ", channelPubDate=" + this.channelPubDate + ", items=" + this.items + ")";
    }

    public int hashCode() {
        long lede = this.lede;
        // Folds the 64-bit lede into 32 bits by XORing its two halves, as Long.hashCode does. For
        // lede 4294967297, where both halves are 1, the fold gives 0, so the result starts as
        // channelId * 31.
        int result = ((((int) (lede ^ (lede >>> 32))) * 31) + this.channelId) * 31;
        String str = this.adSlot;
        result = (result + (str != null ? str.hashCode() : 0)) * 31;
        Date date = this.channelPubDate;
        result = (result + (date != null ? date.hashCode() : 0)) * 31;
        List list = this.items;
        return result + (list != null ? list.hashCode() : 0);
    }

    public boolean equals(Object other) {
        LND: {
            if (this != other) {
                if (other instanceof LatestNewsItemsDTO) {
                    LatestNewsItemsDTO latestNewsItemsDTO = (LatestNewsItemsDTO) other;
                    // Compares items with List.equals, which requires equal elements in the same
                    // order.
                    if (this.lede == latestNewsItemsDTO.lede && this.channelId == latestNewsItemsDTO.channelId && Intrinsics.areEqual(this.adSlot, latestNewsItemsDTO.adSlot) && Intrinsics.areEqual(this.channelPubDate, latestNewsItemsDTO.channelPubDate) && Intrinsics.areEqual(this.items, latestNewsItemsDTO.items)) {
                        break LND;
                    }
                }
                return false;
            }
        }
        return true;
    }
}
