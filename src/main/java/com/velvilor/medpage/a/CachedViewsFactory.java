package com.velvilor.medpage.a;

import a.e.a.a_2;
import a.e.b.k;

import android.support.v4.util.LruCache;
import android.view.View;

final class CachedViewsFactory extends k implements a_2 {
   public static final CachedViewsFactory INSTANCE = new CachedViewsFactory();

   CachedViewsFactory() {
      super(0);
   }

   public final LruCache<String, View> createCache() {
      // The default sizeOf counts each view as 1, so this caps entries at 4194304, not bytes.
      return new LruCache<>(4194304);
   }

   @Override
   public Object a() {
      return this.createCache();
   }
}
