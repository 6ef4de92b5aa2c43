/*
 * Decides, for a news or article list, how many ad positions exist and which of them get a box ad
 * rather than a text ad. For the current position it builds the slot name and the ad unit.
 * Configuration happens through chained setters. createView then hands the result to
 * AdCache.getView, which caches views by slot name plus topic.
 */
package com.velvilor.medpage.ads;

import android.view.View;

import com.velvilor.medpage.app.AppPreferences;
import com.velvilor.medpage.content.NewsItem;
import com.velvilor.medpage.datamodel.Channel;
import com.velvilor.medpage.utils.TextUtil;

public class BoxAdSlot implements AdSlot {
   private final AdCache adCache;
   private int slotOffset;
   private int position;
   private boolean isNews;
   private boolean cme;
   private int mode;
   private String topic;
   private boolean preferred;
   private final boolean isSubscribed;
   private boolean hidden;

   private final void init() {
      // Users allowed a profession get two extra positions; for others the offset is 0, which
      // makes every position a box in isVisible.
      this.slotOffset = !this.isSubscribed?0:2;
   }

   /**
    * Computed once and then kept, so setPreferred after the first call has no effect unless
    * setMode overrides it; non-subscribed news gives 4, non-preferred articles 1, everything else
    * 2.
    */
   private final int computeMode() {
      if(this.mode > 0) {
         return this.mode;
      } else {
         int computed = !this.isSubscribed && this.isNews?4:(!this.preferred && !this.isNews?1:2);
         this.mode = computed;
         return this.mode;
      }
   }

   public int getSlotOffset() {
      return this.slotOffset;
   }

   public BoxAdSlot setPosition(int position) {
      this.position = position;
      return this;
   }

   public BoxAdSlot setTopic(Channel channel) {
      if(channel != null) {
         this.topic = TextUtil.normalizeDelimiters(channel.getAdSlot());
      }

      return this;
   }

   public BoxAdSlot setArticle(NewsItem newsItem) {
      if(newsItem != null) {
         this.topic = TextUtil.normalizeDelimiters(newsItem.getAdSlot());
         this.cme = newsItem.isCme();
      }

      return this;
   }

   public BoxAdSlot setPreferred(boolean preferred) {
      this.preferred = preferred;
      return this;
   }

   @Override
   public View createView() {
      boolean isBoxAd = this.isVisible(this.position);
      StringBuilder slotName = (new StringBuilder()).append(isBoxAd?"box":"text");
      String slotPosition;
      String slotNumber;
      // With mode 2: position 0 as a box gives boxtop1, position 1 as text gives texttop1,
      // position 3 as text gives textbottom2.
      if(isBoxAd && this.position == 0 || !isBoxAd && this.position <= this.computeMode()) {
         slotPosition = "top";
         slotNumber = "1";
      } else {
         slotPosition = "bottom";
         slotNumber = "2";
      }

      slotName = slotName.append(slotPosition);
      slotName = slotName.append(slotNumber);
      String adUnit;
      if(this.isNews) {
         adUnit = "/YOUR_NETWORK_CODE/app_android/news";
      } else {
         if(this.cme) {
            adUnit = "/YOUR_NETWORK_CODE/app_cme_android/article3";
         } else {
            adUnit = "/YOUR_NETWORK_CODE/app_android/article3";
         }
      }

      // isNews doubles as useTopic, so news slots send the topic key and article slots send cat.
      return adCache.getView(slotPosition, this.isNews, topic, slotName.toString(), adUnit);
   }

   public BoxAdSlot setMode(int mode) {
      this.mode = mode;
      return this;
   }

   public BoxAdSlot setHidden(boolean hidden) {
      this.hidden = hidden;
      return this;
   }

   @Override
   public AdSlot advance(int position) {
      return (AdSlot)this.setPosition(position);
   }

   @Override
   public int getCount() {
      return this.computeMode() + this.slotOffset;
   }

   /**
    * Subscribed with mode 2: position 0 is a box; for news only even positions up to 2 are boxes;
    * for articles 1 and 2 are boxes unless hidden; mode 1 makes later positions text.
    */
   @Override
   public boolean isVisible(int position) {
      if(this.slotOffset == 0) {
         return true;
      } else if(position == 0) {
         return true;
      } else {
         int mode = this.computeMode();
         if(mode > 1) {
            if(position > mode) {
               return false;
            }

            if(this.isNews) {
               if(position % 2 == 0) {
                  return true;
               }
            } else if(!this.hidden) {
               return true;
            }

            return false;
         } else {
            return false;
         }
      }
   }

   public BoxAdSlot(AdCache adCache, boolean isNews, AppPreferences prefs) {
      this.adCache = adCache;
      this.isNews = isNews;
      this.isSubscribed = prefs.isProfessionAllowed();
      this.init();
   }
}
