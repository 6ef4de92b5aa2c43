/*
 * Holds one channel record as an ObjectBox entity: a fixed channelID plus desc, url, adSlot, two
 * flags, ledeArticleId and channelPubDate. ChannelCursor reads these through the getters and
 * records the key the store assigns through setId. Only id has a setter, so after construction it
 * is the only field this class's methods change.
 */
package com.velvilor.medpage.db.entity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import kotlin.jvm.internal.Intrinsics;

import java.util.Date;

@Entity
public final class Channel {
    @Id
    private long id;

    private final String channelID;
    private String desc;
    private String url;
    private boolean isFavorite;
    private int ledeArticleId;
    private String adSlot;
    private Date channelPubDate;
    private boolean isDefault;

    /**
     * channelID, desc, url and channelPubDate must be non-null, or Intrinsics throws before any
     * field is set. adSlot may be null, and the cursor then leaves it out of the stored row.
     */
    public Channel(long id, String channelID, String desc, String url, boolean isFavorite, int ledeArticleId, String adSlot, Date channelPubDate, boolean isDefault) {

        Intrinsics.checkParameterIsNotNull(channelID, "channelID");
        Intrinsics.checkParameterIsNotNull(desc, "desc");
        Intrinsics.checkParameterIsNotNull(url, "url");
        Intrinsics.checkParameterIsNotNull(channelPubDate, "channelPubDate");
        this.id = id;
        this.channelID = channelID;
        this.desc = desc;
        this.url = url;
        this.isFavorite = isFavorite;
        this.ledeArticleId = ledeArticleId;
        this.adSlot = adSlot;
        // The Date is kept by reference, so a caller that mutates it afterwards changes this
        // object's date and hash.
        this.channelPubDate = channelPubDate;
        this.isDefault = isDefault;
    }

    public final long getId() {
        return id;
    }

    public final void setId(long p) {
        id = p;
    }

    public final String getChannelID() {
        return channelID;
    }

    public final String getDesc() {
        return desc;
    }

    public final String getUrl() {
        return url;
    }

    public final boolean isFavorite() {
        return isFavorite;
    }

    public final int getLedeArticleId() {
        return ledeArticleId;
    }

    public final String getAdSlot() {
        return adSlot;
    }

    /**
     * Returns the stored Date itself, so changes a caller makes to it show up in this object.
     */
    public final Date getChannelPubDate() {
        return channelPubDate;
    }

    public final boolean isDefault() {
        return isDefault;
    }

    @java.lang.Override
    public String toString() {
        return "Channel(id=" + id + ", channelID=" + channelID + ", desc=" + desc + ", url=" + url + ", isFavorite=" + isFavorite + ", ledeArticleId=" + ledeArticleId + ", adSlot=" + adSlot + ", channelPubDate=" + channelPubDate + ", isDefault=" + isDefault + ")";
    }

    /**
     * Mixes all nine fields with the factor 31: booleans count as 1 or 0, ledeArticleId enters as
     * its own int value, and a null adSlot or date contributes 0.
     */
    @java.lang.Override
    public int hashCode() {
        return ((((((((int)(id ^ (id >>> 32)) * 31 + (channelID != null ? channelID.hashCode() : 0)) * 31 + (desc != null ? desc.hashCode() : 0)) * 31 + (url != null ? url.hashCode() : 0)) * 31 + (isFavorite ? 1 : 0)) * 31 + ledeArticleId) * 31 + (adSlot != null ? adSlot.hashCode() : 0)) * 31 + (channelPubDate != null ? channelPubDate.hashCode() : 0)) * 31 + (isDefault ? 1 : 0);
    }

    /**
     * Compares every field, id included, using Intrinsics.areEqual for the references, so two null
     * adSlots match.
     */
    @java.lang.Override
    public boolean equals(java.lang.Object and) {
        return (this == and) || ((and instanceof Channel) && (id ==((Channel)and).id) && (Intrinsics.areEqual(channelID, ((Channel)and).channelID)) && (Intrinsics.areEqual(desc, ((Channel)and).desc)) && (Intrinsics.areEqual(url, ((Channel)and).url)) && (isFavorite == ((Channel)and).isFavorite) && (ledeArticleId == ((Channel)and).ledeArticleId) && (Intrinsics.areEqual(adSlot, ((Channel)and).adSlot)) && (Intrinsics.areEqual(channelPubDate, ((Channel)and).channelPubDate)) && (isDefault == ((Channel)and).isDefault));
    }
}
