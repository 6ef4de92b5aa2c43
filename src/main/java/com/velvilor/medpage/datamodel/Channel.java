/*
 * Holds one channel record (id, description, URL, favorite and default flags, lede article id, ad
 * slot and publication date) with value equality over all eight fields. Callers either pass every
 * argument to the primary constructor, or use the second constructor, whose bitmask swaps chosen
 * arguments for defaults before delegating. No setters exist, so every field keeps its constructor
 * value. equals, hashCode and toString read the same eight fields in the same order.
 */
package com.velvilor.medpage.datamodel;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Date;

public final class Channel {

    @SuppressWarnings("unused")
    public Channel(int channelId, String descriptionText, String channelURL, boolean isFavorite,
                   int ledeArticleId, String adSlot, Date channelPubDate, boolean isDefault) {
        // Description and publication date are required: each check throws when its argument is
        // null, before any field is assigned. The description is reported under the name
        // channelDesc, not the parameter name.
        Intrinsics.checkParameterIsNotNull(descriptionText,"channelDesc");
        Intrinsics.checkParameterIsNotNull(channelPubDate,"channelPubDate");
        this.channelId = channelId;
        this.channelDesc = descriptionText;
        this.channelUrl = channelURL;
        this.favorite = isFavorite;
        this.ledeArticleId = ledeArticleId;
        this.adSlot = adSlot;
        this.channelPubDate = channelPubDate;
        this.defaultChannel = isDefault;
    }

    /**
     * Bits of i2 choose defaults: 4 nulls the URL, 8 clears favorite, 16 zeroes the lede article
     * id, 32 nulls the ad slot, 64 sets the date to epoch time zero, and 128 clears the default
     * flag. Id and description have no bit and are always passed through. Example: i2 = 12 (4|8)
     * gives a null URL and favorite false and keeps the rest. The marker is not read.
     */
    @SuppressWarnings("unused")
    public Channel(int i, String s, String s1, boolean b,
                   int i1, String s2, Date d, boolean b1,
                   int i2, DefaultConstructorMarker g) {
        this(i, s, (i2&4)!=0 ? null : s1,
                (i2&8)!=0 ? false : b,
                (i2&16)!=0 ? 0 : i1,
                (i2&32)!=0 ? null : s2,
                (i2&64)!=0 ? new Date(0) : d,
                (i2&128)!=0 ? false : b1);
    }

    @SuppressWarnings({"unused","WeakerAccess"})
    public final int getChannelId() {
        return channelId;
    }
    private final int channelId;
    @SuppressWarnings("unused")
    public final String getChannelDesc() {
        return channelDesc;
    }
    private final String channelDesc;
    @SuppressWarnings("unused")
    public final String getChannelUrl() {
        return channelUrl;
    }
    private final String channelUrl;
    private boolean favorite;
    @SuppressWarnings({"unused","WeakerAccess"})
    public final boolean getFavorite() {
        return favorite;
    }

    private int ledeArticleId;
    private String adSlot;
    private Date channelPubDate;
    private boolean defaultChannel;


    @SuppressWarnings("unused")
    public final String getAdSlot() {
        return adSlot;
    }

    @SuppressWarnings("unused")
    public final Date getChannelPubDate() {
        return channelPubDate;
    }

    /**
     * Returns the default-channel flag, not an id or key.
     */
    @SuppressWarnings("unused")
    public final boolean getChannelKey() {
        return defaultChannel;
    }

    /**
     * Returns the same value as getChannelId.
     */
    @SuppressWarnings("unused")
    public final int getChannelIdValue() {
        return channelId;
    }

    /**
     * Combines the eight fields that equals compares, using multiplier 31, with 0 for null
     * references and 1 or 0 for booleans, so equal channels hash alike.
     */
    @Override
    public int hashCode() {
        int result = channelId;
        result = 31 * result + (channelDesc != null ? channelDesc.hashCode() : 0);
        result = 31 * result + (channelUrl != null ? channelUrl.hashCode() : 0);
        result = 31 * result + (favorite ? 1 : 0);
        result = 31 * result + ledeArticleId;
        result = 31 * result + (adSlot != null ? adSlot.hashCode() : 0);
        result = 31 * result + (channelPubDate != null ? channelPubDate.hashCode() : 0);
        result = 31 * result + (defaultChannel ? 1 : 0);
        return result;
    }

    /**
     * Returns the same description as getChannelDesc.
     */
    @SuppressWarnings("unused")
    public final String getDescriptionText() {
        return channelDesc;
    }

    @SuppressWarnings({"SimplifiableIfStatement", "RedundantIfStatement"})
    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Channel) {
                Channel otherContent = (Channel) other;

                return (this.channelId == otherContent.channelId) &&
                        Intrinsics.areEqual(this.channelDesc,otherContent.channelDesc) &&
                        Intrinsics.areEqual(this.channelUrl,otherContent.channelUrl) &&
                        (this.favorite == otherContent.favorite) &&
                        (this.ledeArticleId == otherContent.ledeArticleId) &&
                        Intrinsics.areEqual(this.adSlot,otherContent.adSlot) &&
                        Intrinsics.areEqual(this.channelPubDate,otherContent.channelPubDate) &&
                        (this.defaultChannel == otherContent.defaultChannel);
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Labels differ from the field names, for example channelID, isFavorite and isDefault.
     */
    @Override
    public String toString() {
        return "Channel(channelID=" + channelId + ", channelDesc=" + channelDesc +
                ", channelURL=" + channelUrl + ", isFavorite=" + favorite +
                ", ledeArticleId=" + ledeArticleId + ", adSlot=" + adSlot +
                ", channelPubDate=" + channelPubDate + ", isDefault=" + defaultChannel + ")";
    }

}
