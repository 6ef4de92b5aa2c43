/*
 * No-argument function object that builds a new NewsItemStore each time it is invoked; its shared
 * INSTANCE supplies the lazy fullRepo in DownloadNewsItemCommand.
 */
package com.velvilor.medpage.sync.command;

import com.velvilor.medpage.provider.NewsItemStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class NewsItemStoreFactory extends Lambda implements Function0 {
   public static final NewsItemStoreFactory INSTANCE = new NewsItemStoreFactory();

   NewsItemStoreFactory() {
      super(0);
   }

   @Override
   public Object invoke() {
      return this.create();
   }

   public final NewsItemStore create() {
      return new NewsItemStore();
   }
}
