/*
 * Mutable bean for a single alert read from or written to JSON, with a getter and a setter for
 * each field. It defines no custom equality, so two alerts compare by identity only. Callers can
 * change isRead and the other fields in place after parsing. The nested Companion has no members
 * and exists as one instance, created when the class loads.
 */
package com.velvilor.medpage.dto2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.Date;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class Alert {
    public static final Companion Companion;
    @Expose
    @SerializedName("alertID")
    private int alertID;
    @Expose

    @SerializedName("alertType")
    private int alertType;
    /**
     * Declared as a boxed Long, unlike the int ids above, so a missing tbID key leaves null rather
     * than 0. Unboxing it without a null check would throw a NullPointerException.
     */
    @Expose

    @SerializedName("tbID")
    private Long tbID;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("synopsis")
    private String synopsis;
    @Expose
    @SerializedName("content")
    private String content;
    @Expose
    @SerializedName("alertSource")
    private String alertSource;
    /**
     * Parsed with whatever date format the Gson instance is configured to use. A missing key
     * leaves the field null, and the same holds for endDate.
     */
    @Expose
    @SerializedName("startDate")
    private Date startDate;
    @Expose

    @SerializedName("endDate")
    private Date endDate;
    /**
     * A primitive boolean, so an absent key leaves it false.
     */
    @Expose
    @SerializedName("isRead")
    private boolean isRead;
    /**
     * The getter and setter for this field are named getAlertUrl and setAlertUrl, which differ in
     * letter case from the JSON key.
     */
    @Expose
    @SerializedName("alertURL")
    private String alertURL;
    @Expose
    @SerializedName("more_info_url")
    private String moreInfoUrl;
    @Expose
    @SerializedName("prescriber_info_url")
    private String prescriberInfoUrl;

    public final int getAlertID() {
        return this.alertID;
    }

    public final void setAlertID(int alertID) {
        this.alertID = alertID;
    }

    public final int getAlertType() {
        return this.alertType;
    }

    public final void setAlertType(int alertType) {
        this.alertType = alertType;
    }

    public final Long getTbID() {
        return this.tbID;
    }

    public final void setTbID(Long tbID) {
        this.tbID = tbID;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getSynopsis() {
        return this.synopsis;
    }

    public final void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }

    public final String getContent() {
        return this.content;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final String getAlertSource() {
        return this.alertSource;
    }

    public final void setAlertSource(String alertSource) {
        this.alertSource = alertSource;
    }

    public final Date getStartDate() {
        return this.startDate;
    }

    public final void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public final Date getEndDate() {
        return this.endDate;
    }

    public final void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    /**
     * The getter is named isRead rather than getRead, with setRead as its setter, so JavaBeans
     * tooling sees a property called read.
     */
    public final boolean isRead() {
        return this.isRead;
    }

    public final void setRead(boolean isRead) {
        this.isRead = isRead;
    }

    public final String getAlertUrl() {
        return this.alertURL;
    }

    public final void setAlertUrl(String alertURL) {
        this.alertURL = alertURL;
    }

    public final String getMoreInfoUrl() {
        return this.moreInfoUrl;
    }

    public final void setMoreInfoUrl(String moreInfoUrl) {
        this.moreInfoUrl = moreInfoUrl;
    }

    public final String getPrescriberInfoUrl() {
        return this.prescriberInfoUrl;
    }

    public final void setPrescriberInfoUrl(String prescriberInfoUrl) {
        this.prescriberInfoUrl = prescriberInfoUrl;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    static {
        // Runs once during class initialization, so the shared Companion reference is never null
        // when read through Alert.
        Companion = new Companion(null);
    }
}
