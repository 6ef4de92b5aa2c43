/*
 * Marks a news item as read: it loads the item by id through the reading loader using the app
 * context and, if an item is found, saves a transaction with the item's id, its type and a true
 * flag.
 */
package com.velvilor.medpage.config;

import android.content.Context;

import com.velvilor.medpage.provider.SavedTransactionDao;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.content.NewsItem;
import com.velvilor.medpage.ui.reading.ReadingItemLoader;

public final class ArticleReadInteractor {
   public final void markArticleRead(long itemId) {
      NewsItem item = new ReadingItemLoader((Context) ServiceLocator.getApp(), itemId).getItem();
      // An id that loads no item is ignored silently, and nothing is saved.
      if (item != null)
         new SavedTransactionDao().saveTransaction(itemId, item.getItemType(), true);
   }
}
