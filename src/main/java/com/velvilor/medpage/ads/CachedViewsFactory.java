/*
 * Singleton factory that AdCache's lazy delegate invokes on first access to create its view cache.
 */
package com.velvilor.medpage.ads;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import android.support.v4.util.LruCache;
import android.view.View;

final class CachedViewsFactory extends Lambda implements Function0 {
   public static final CachedViewsFactory INSTANCE = new CachedViewsFactory();

   CachedViewsFactory() {
      super(0);
   }

   public final LruCache<String, View> createCache() {
      // The limit counts entries, each sized one by default.
      return new LruCache<>(4194304);
   }

   @Override
   public Object invoke() {
      return this.createCache();
   }
}
