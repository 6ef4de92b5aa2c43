/*
 * Carries one CME activity record that Gson reads from JSON under the keys in SerializedName, and
 * orders records by completion date, newest first. Only the completion date can be changed after
 * reading, through its setter.
 */
package com.velvilor.medpage.datamodel;

import java.util.Date;

public class CmeItem
        implements Comparable {

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "tbID")
    private long tbId;
    @SuppressWarnings("EmptyMethod")
    public long getTbId() {
        return tbId;
    }

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "newsItemType")
    private String itemType;
    @SuppressWarnings("EmptyMethod")
    public String getItemType() {
        return itemType;
    }

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "title")
    private String title;
    @SuppressWarnings("EmptyMethod")
    public String getTitle() {
        return title;
    }

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "accreditor")
    private String accreditor;
    @SuppressWarnings("EmptyMethod")
    public String getAccreditor() {
        return accreditor;
    }

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "completionDate")
    private Date completionDate;
    @SuppressWarnings("EmptyMethod")
    public Date getCompletionDate() {
        return completionDate;
    }
    @SuppressWarnings("EmptyMethod")
    public void setCompletionDate(Date cd) {
        completionDate=cd;
    }

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "credit")
    private float credit;
    @SuppressWarnings("EmptyMethod")
    public float getCredit() {
        return credit;
    }

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "posttestComplete")
    private boolean postTestComplete;
    @SuppressWarnings("EmptyMethod")
    public boolean getPostTestComplete() {
        return postTestComplete;
    }

    /**
     * Compares item2's date with this one, which reverses the natural order: if this item
     * completed later, the result is negative, so a sort puts it first. Both dates must be
     * non-null, and item2 must not be null.
     */
    public int compareCompletionDate(CmeItem item2) {
        return item2.completionDate.compareTo(this.completionDate);

    }

    /**
     * Raw Comparable: the argument is cast to CmeItem, so an object of any other type throws
     * ClassCastException. The result is compareCompletionDate's.
     */
    @SuppressWarnings("unused")
    @Override
    public int compareTo(Object item2) {
        return compareCompletionDate((CmeItem) item2);
    }

}
