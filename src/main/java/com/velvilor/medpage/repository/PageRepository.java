/*
 * Stores and returns a single integer page number through a setter and getter pair.
 */
package com.velvilor.medpage.repository;

public interface PageRepository {

    void setPage(int pageNumber);

    int getPage();

}
