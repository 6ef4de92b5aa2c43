package com.velvilor.medpage.ui.reading;

import com.velvilor.medpage.content.NewsItem;

import java.util.ArrayList;

/**
 * Provides news items to read
 */
public interface ReadingItemsProvider {
    /**
     * Returns an ArrayList, so callers get a concrete list usable where that type is required.
     */
    ArrayList<NewsItem> getItems(long seedId, int prevNext);
}
