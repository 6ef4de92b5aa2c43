/*
 * Holds one channel as an immutable value, with the JSON keys channelID, description and url
 * mapped onto its three fields. The constructor and copy reject null strings. copy$default fills
 * unset arguments from an existing instance and then delegates to copy. equals, hashCode and
 * toString all use the same three fields, so equal channels hash alike.
 */
package com.velvilor.medpage.dto;

import kotlin.jvm.internal.Intrinsics;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class ChannelDTO {
    @Expose
    @SerializedName("channelID")
    private final int channelId;
    @Expose
    @SerializedName("description")
    private final String channelDesc;
    @Expose
    @SerializedName("url")
    private final String channelUrl;

    public ChannelDTO(int channelID, String channelDesc, String channelURL) {
        Intrinsics.checkParameterIsNotNull(channelDesc, "channelDesc");
        Intrinsics.checkParameterIsNotNull(channelURL, "channelURL");
        this.channelId = channelID;
        this.channelDesc = channelDesc;
        this.channelUrl = channelURL;
    }

    // Each set bit of defaultsMask keeps the corresponding value of the source object.
    public static ChannelDTO copy$default(ChannelDTO channelDTO, int channelId, String channelDesc, String channelUrl, int defaultsMask, Object marker) {
        // Example: mask 5 (bits 0 and 2) keeps the source's id and url and takes only the passed
        // channelDesc, while mask 0 uses all three arguments as given.
        if ((defaultsMask & 1) != 0) {
            channelId = channelDTO.channelId;
        }
        if ((defaultsMask & 2) != 0) {
            channelDesc = channelDTO.channelDesc;
        }
        if ((defaultsMask & 4) != 0) {
            channelUrl = channelDTO.channelUrl;
        }
        return channelDTO.copy(channelId, channelDesc, channelUrl);
    }

    public final int getChannelId() {
        return this.channelId;
    }

    /**
     * Both strings pass through the same Intrinsics.checkParameterIsNotNull calls as in the constructor.
     */
    public final ChannelDTO copy(int channelID, String channelDesc, String channelURL) {
        Intrinsics.checkParameterIsNotNull(channelDesc, "channelDesc");
        Intrinsics.checkParameterIsNotNull(channelURL, "channelURL");
        return new ChannelDTO(channelID, channelDesc, channelURL);
    }

    public final String getChannelDesc() {
        return this.channelDesc;
    }

    public final String getChannelUrl() {
        return this.channelUrl;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof ChannelDTO)) {
                return false;
            }
            ChannelDTO channelDTO = (ChannelDTO) other;
            // Ids compare by value. Strings compare through Intrinsics.areEqual, which treats two
            // nulls as equal, so content rather than identity decides.
            if (this.channelId != channelDTO.channelId || !Intrinsics.areEqual((Object) this.channelDesc, (Object) channelDTO.channelDesc) || !Intrinsics.areEqual((Object) this.channelUrl, (Object) channelDTO.channelUrl)) {
                return false;
            }
            return true;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the fields as (id*31 + descHash)*31 + urlHash, with int overflow wrapping; for
        // id 2 the first step gives 62. A null string would add 0, though the constructor never
        // stores one.
        int result = this.channelId * 31;
        String str = this.channelDesc;
        result = (result + (str != null ? str.hashCode() : 0)) * 31;
        str = this.channelUrl;
        return result + (str != null ? str.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "ChannelDTO(channelID=" + this.channelId + ", channelDesc=" + this.channelDesc + ", channelURL=" + this.channelUrl + ")";
    }
}
