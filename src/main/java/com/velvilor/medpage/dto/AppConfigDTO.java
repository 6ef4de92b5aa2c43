/*
 * Holds the app configuration that ApiServiceImpl.getAppConfiguration returns: ad frequencies, two
 * timestamps, the alert types, an interstitial trigger and a batch size. Gson fills the mutable
 * fields through the no-arg constructor, so any key missing from the JSON leaves its field at 0 or
 * null. interstitialTrigger and maxSwoopBatchSize have no getters but still take part in equals,
 * hashCode and toString.
 */
package com.velvilor.medpage.dto;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;

public final class AppConfigDTO {
    @SerializedName(value = "adFrequency")
    @Expose
    private int adFrequency;
    @SerializedName(value = "adParagraphFrequency")
    @Expose
    private int adParagraphFrequency;
    @SerializedName(value = "lastChannelListBuildDate")
    @Expose
    private Date lastChannelListBuildDate;
    @SerializedName(value = "interstitialTrigger")
    @Expose
    private int interstitialTrigger;
    @SerializedName(value = "profileModifiedDate")
    @Expose
    private Date profileModifiedDate;
    /**
     * May be null when the response has no "alertTypes", so callers of getAlertTypes must handle
     * null.
     */
    @SerializedName(value = "alertTypes")
    @Expose
    private ArrayList<AlertTypeDTO> alertTypes;
    @SerializedName(value = "maxSwoopBatchSize")
    @Expose
    private int maxSwoopBatchSize;

    public final int getAdFrequency() {
        return adFrequency;
    }

    public final int getAdParagraphFrequency() {
        return adParagraphFrequency;
    }

    public final Date getLastChannelListBuildDate() {
        return lastChannelListBuildDate;
    }

    public final Date getProfileModifiedDate() {
        return profileModifiedDate;
    }

    /**
     * Leaves every int at 0 and every reference at null until Gson assigns the fields.
     */
    public AppConfigDTO() {
    }

    public final ArrayList<AlertTypeDTO> getAlertTypes() {
        return alertTypes;
    }

    @Override
    public boolean equals(Object object) {
        if (this != object) {
            if (object instanceof AppConfigDTO) {
                AppConfigDTO other = (AppConfigDTO) object;
                // Dates and the alert list are compared by value through areEqual, and the ints by
                // ==.
                if (this.adFrequency == other.adFrequency && this.adParagraphFrequency == other.adParagraphFrequency
                        && Intrinsics.areEqual(this.lastChannelListBuildDate, other.lastChannelListBuildDate) && this.interstitialTrigger == other.interstitialTrigger
                        && Intrinsics.areEqual(this.profileModifiedDate, other.profileModifiedDate) && Intrinsics.areEqual(this.alertTypes, other.alertTypes)
                        && this.maxSwoopBatchSize == other.maxSwoopBatchSize) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The hash folds the fields in declaration order, multiplying by 31 at each step.
        int base = this.adFrequency * 31 + this.adParagraphFrequency;
        Date date = this.lastChannelListBuildDate;
        int lastBuildHash = date != null ? date.hashCode() : 0;
        date = this.profileModifiedDate;
        int profileModifiedHash = date != null ? date.hashCode() : 0;
        ArrayList<AlertTypeDTO> arrayList = this.alertTypes;
        int alertTypesHash = arrayList != null ? arrayList.hashCode() : 0;
        // For example, with every int set to 1 and every reference null the result is 916162624,
        // since 32 becomes 992, then 30753, 953343, 29553633, and finally 916162623 + 1.
        return ((((base * 31 + lastBuildHash) * 31 + this.interstitialTrigger) * 31 + profileModifiedHash) * 31 + alertTypesHash) * 31 + this.maxSwoopBatchSize;
    }

    @Override
    public String toString() {
        return "AppConfigDTO(adFrequency=" + this.adFrequency + ", adParagraphFrequency=" + this.adParagraphFrequency + ", lastChannelListBuildDate=" + this.lastChannelListBuildDate + ", interstitialTrigger=" + this.interstitialTrigger + ", profileModifiedDate=" + this.profileModifiedDate + ", alertTypes=" + this.alertTypes + ", maxSwoopBatchSize=" + this.maxSwoopBatchSize + ")";
    }
}
