/*
 * No-argument function object that builds a new ItemListStore each time it is invoked; its shared
 * INSTANCE supplies the lazy itemsRepo in FeaturedCmeCommand.
 */
package com.velvilor.medpage.sync.command;

import com.velvilor.medpage.provider.ItemListStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ItemsRepoFactory extends Lambda implements Function0 {
   public static final ItemsRepoFactory INSTANCE = new ItemsRepoFactory();

   ItemsRepoFactory() {
      super(0);
   }

   @Override
   public Object invoke() {
      return this.create();
   }

   public final ItemListStore create() {
      return new ItemListStore();
   }
}
