/*
 * Wraps a JSON response with one key, channel, whose object holds a channel id and an ArrayList of
 * news items. The wrapper's equality and hashing rely on ChannelDTO's, which compare the id and
 * then the list element by element.
 */
package com.velvilor.medpage.dto2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.velvilor.medpage.content.NewsItemDTO;
import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;

public final class MoreNewsItemsDTO {


    @Expose
    @SerializedName("channel")
    private ChannelDTO channel;

    public final ChannelDTO getChannel() {
        return this.channel;
    }

    public String toString() {
        return "MoreNewsItemsDTO(channel=" + this.channel + ")";
    }

    public int hashCode() {
        ChannelDTO channelDTO = this.channel;
        // A missing channel key leaves the field null, which hashes to 0.
        return channelDTO != null ? channelDTO.hashCode() : 0;
    }

    public boolean equals(Object other) {
        TV:{
            if (this != other) {
                if (other instanceof MoreNewsItemsDTO) {
                    if (Intrinsics.areEqual(this.channel, ((MoreNewsItemsDTO) other).channel)) {
                        break TV;
                    }
                }
                return false;
            }
        }
        return true;
    }

    public static final class ChannelDTO {

        @Expose
        @SerializedName("channelID")
        private int channelId;
        @Expose
        @SerializedName("items")
        private ArrayList<NewsItemDTO> items;

        /**
         * Returns the stored list rather than a copy, so callers that add or remove items change
         * this object's hash and equality. The value is null if the JSON had no items key.
         */
        public final ArrayList<NewsItemDTO> getItems() {
            return this.items;
        }

        public String toString() {
            return "ChannelDTO(channelID=" + this.channelId + ", results=" + this.items + ")";
        }

        public int hashCode() {
            // Computes channelId times 31 plus the list's hash; for channel 3 and a null list the
            // result is 93.
            int result = this.channelId * 31;
            ArrayList<NewsItemDTO> arrayList = this.items;
            return result + (arrayList != null ? arrayList.hashCode() : 0);
        }

        public boolean equals(Object other) {
            TV:{
                if (this != other) {
                    if (other instanceof ChannelDTO) {
                        ChannelDTO channelDTO = (ChannelDTO) other;
                        if (this.channelId == channelDTO.channelId && Intrinsics.areEqual(this.items, channelDTO.items)) {
                            break TV;
                        }
                    }
                    return false;
                }
            }
            return true;
        }
    }
}
