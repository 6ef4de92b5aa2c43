/*
 * Right-rail slot with a fixed count of three, all visible, that loads a new view on every
 * createView, bypassing AdCache's view cache.
 */
package com.velvilor.medpage.ads;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

public final class RrAdSlot implements AdSlot {
   private final AdCache adCache;
   private final boolean isMain;
   private int slotIndex;
   private final String topcat;

   @Override
   public AdSlot advance(int position) {
      // Stores a one-based index: advance(0) gives box1 at top, advance(1) box2 and later ones
      // bottom; before any advance the index is 0, giving box0 at bottom.
      this.slotIndex = position + 1;
      return (AdSlot)this;
   }

   @Override
   public View createView() {
      String slotPosition;
      if(this.slotIndex == 1) {
         slotPosition = "top";
      } else {
         slotPosition = "bottom";
      }

      String slotName = "box" + this.slotIndex;
      String adUnit = "/YOUR_NETWORK_CODE/app_android/rr" + this.topcat;
      return (View)adCache.loadAd(slotPosition, this.isMain, this.topcat, slotName, adUnit);
   }

   @Override
   public int getCount() {
      return 3;
   }

   @Override
   public boolean isVisible(int position) {
      return true;
   }

   public RrAdSlot(AdCache adCache, boolean isMain, String topcat) {
      Intrinsics.checkParameterIsNotNull(adCache, "adCache");
      Intrinsics.checkParameterIsNotNull(topcat, "topcat");
      this.adCache = adCache;
      this.isMain = isMain;
      this.topcat = topcat;
   }
}
