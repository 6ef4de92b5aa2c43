/*
 * Receives the user's saved-item transactions once content has loaded.
 */
package com.velvilor.medpage.data.source;

import com.velvilor.medpage.dto2.SavedItemTransaction;

import java.util.List;

public interface ContentListener {

    void onContentLoaded(List<SavedItemTransaction> userItems);
}
