/*
 * Plans ad positions for a topic's list much like BoxAdSlot, but reads the subscription state and
 * t value from ServiceLocator preferences. It names slots only box or text plus 1 or 2. It also
 * uses a per-topic ad unit. createView passes the current position's slot to AdCache.getView.
 */
package com.velvilor.medpage.ads;

import android.view.View;

import com.velvilor.medpage.app.AppPreferences;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.utils.TextUtil;

public class TextAdSlot implements AdSlot {
   private AdCache adCache;
   private boolean isNews;
   private boolean hasSubscription;
   private int mode;
   private int offset;
   private boolean preferred;
   private String topic;
   private int position;

   private final void init() {
      AppPreferences prefs = ServiceLocator.getPreferences();
      this.hasSubscription = prefs.isProfessionAllowed();
      // Offset 0 for non-subscribers makes every position a box; subscribers get 1 for non-news
      // without a t value, otherwise 2.
      boolean hasTValue = true ^ TextUtil.isEmptyText((CharSequence)prefs.getTValue());
      if(!this.hasSubscription) {
         this.offset = 0;
      } else if(!this.isNews && !hasTValue) {
         this.offset = 1;
      } else {
         this.offset = 2;
      }

   }

   private final int computeMode() {
      if(this.mode > 0) {
         return this.mode;
      } else {
         // Same rule and one-time caching as BoxAdSlot: non-subscribed news gives 4, non-preferred
         // non-news 1, else 2.
         int computed = !this.hasSubscription && this.isNews?4:(!this.preferred && !this.isNews?1:2);
         this.mode = computed;
         return this.mode;
      }
   }

   public int getOffset() {
      return this.offset;
   }

   public TextAdSlot setPosition(int position) {
      this.position = position;
      return this;
   }

   public TextAdSlot setTopic(String topic) {
      this.topic = topic;
      return this;
   }

   public TextAdSlot setPreferred(boolean preferred) {
      this.preferred = preferred;
      return this;
   }

   @Override
   public View createView() {
      boolean isBoxAd = this.isVisible(this.position);
      StringBuilder slotName = (new StringBuilder()).append(isBoxAd?"box":"text");
      String slotPosition;
      String slotNumber;
      if(isBoxAd && this.position == 0 || !isBoxAd && this.position <= this.computeMode()) {
         slotPosition = "top";
         slotNumber = "1";
      } else {
         slotPosition = "bottom";
         slotNumber = "2";
      }

      // With mode 2 and a non-zero offset: position 0 gives box1, position 1 text1 at top,
      // position 2 box2 at bottom.
      slotName = slotName.append(slotNumber);
      String adUnit = "/YOUR_NETWORK_CODE/app_android/mml" + this.topic;
      return adCache.getView(slotPosition, this.isNews, this.topic, slotName.toString(), adUnit);
   }

   /**
    * Overrides the offset init computed; getCount and isVisible read it directly.
    */
   public TextAdSlot setOffset(int offset) {
      this.offset = offset;
      return this;
   }

   @Override
   public AdSlot advance(int position) {
      return (AdSlot)this.setPosition(position);
   }

   @Override
   public int getCount() {
      return this.computeMode() + this.offset;
   }

   @Override
   public boolean isVisible(int position) {
      if(this.offset == 0) {
         return true;
      } else if(position == 0) {
         return true;
      } else {
         // Beyond position 0, only even positions up to the mode are boxes; with mode 1 every
         // later position is text.
         return position <= this.computeMode() && position % 2 == 0;
      }
   }

   public TextAdSlot(AdCache adCache, boolean isNews) {
      this.adCache = adCache;
      this.isNews = isNews;
      this.init();
   }
}
