/*
 * Saves a play queue with its current index and shuffle flag, and reads back saved-item
 * transactions per image id and the stored ids.
 */
package com.velvilor.medpage.data.source;

import com.velvilor.medpage.content.NewsItem;
import com.velvilor.medpage.dto2.PostSavedItemsDTO;

import java.util.List;

public interface ProgressStore<T> {

    boolean saveQueue(List<NewsItem> queue, int currentQueueIndex, boolean shuffle);

    List<PostSavedItemsDTO.SavedItemTransaction> getSegments(long imageId);

    List<Long> getIds();

}
