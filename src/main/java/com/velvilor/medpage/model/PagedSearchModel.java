/*
 * Extends the base loading and error state with a page index and a query string, each readable and
 * writable through its own accessor pair.
 */
package com.velvilor.medpage.model;

public class PagedSearchModel extends BaseModel {

    private int pageIndex;

    private String query;

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }
}
