/*
 * Holds one page entry's id, title, count and add-comment flag, all set by the constructor and
 * exposed only through getters, so an instance does not change after creation.
 */
package com.velvilor.medpage.model;

public class PageItem {
    private long id;
    private String title;
    private int count;
    private boolean addComment;

    public PageItem(long id, String title, int count, boolean addComment) {
        this.id = id;
        this.title = title;
        this.count = count;
        this.addComment = addComment;
    }

    public long getId() { return id; }

    public int getCount() { return count; }

    public boolean isAddComment() { return addComment; }

    public String getTitle() {
        return this.title;
    }
}
