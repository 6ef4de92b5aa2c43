/*
 * Builds the JSON body for a follow change. It always holds exactly one item, made of the follow
 * flag and the numeric tbID, alongside the user id string.
 */
package com.velvilor.medpage.dto2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/**
 * Used when following or unfollowing an item
 */
public class FollowRequest {

    @Expose
    @SerializedName("items")
    private List<FollowItem> items;
    @Expose
    @SerializedName("userID")
    private String userId;

    public FollowRequest(long tbID, boolean follow, String userID) {
        items = new ArrayList<>(1);
        userId = userID;
        // Serialized as an items array holding one object with the keys follow and tbID; the list
        // is sized for that single entry.
        items.add(new FollowItem(follow, tbID));
    }

    private class FollowItem {
        @Expose
        @SerializedName("follow")
        private boolean follow;

        @Expose
        @SerializedName("tbID")
        private long tbId;

        FollowItem(boolean follow, long tbId) {
            this.follow = follow;
            this.tbId = tbId;
        }
    }
}
