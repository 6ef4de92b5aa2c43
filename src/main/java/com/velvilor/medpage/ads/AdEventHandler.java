/*
 * Handles app events sent by ad creatives in views that AdCache builds. The names surveys,
 * tracker, quizzes and news resolve to a numeric slot, which trackEvent posts to the app as a
 * PositionHolder. The names search, supplement, newsItem and itunes instead open a screen or start
 * app rating. Any other name is ignored.
 */
package com.velvilor.medpage.ads;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import com.google.android.gms.ads.doubleclick.AppEventListener;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.events.PositionHolder;
import com.velvilor.medpage.mvp.activity.LinkInterceptorActivity;
import com.velvilor.medpage.ui.reading.ReadingActivity_;
import com.velvilor.medpage.ui.search.SearchActivityBase;
import com.velvilor.medpage.utils.IntentHelper;

public final class AdEventHandler implements AppEventListener {
   public static final AdEventHandler.Companion Companion = new AdEventHandler.Companion(null);

   /**
    * Wraps the slot in a PositionHolder and posts it through the App obtained from ServiceLocator.
    */
   private final void trackEvent(int slot) {
      ServiceLocator.getApp().post(new PositionHolder(slot));
   }

   // Reacts to app events sent by ad creatives; only some of them are tracked
   @Override
   public void onAppEvent(String name, String data) {
      Intrinsics.checkParameterIsNotNull(name, "name");
      int slot;
      // Each hash case still checks equals, so a colliding name returns without acting.
      switch(name.hashCode()) {
      case -1852750759:
         if(name.equals("surveys")) {
            slot = 70005;
            break;
         }
         return;
      case -1178183502:
         if(name.equals("itunes")) {
            IntentHelper.INSTANCE.rateApp((Context)null);
         }
         return;
      case -1067395272:
         if(name.equals("tracker")) {
            slot = 70001;
            break;
         }
         return;
      case -906336856:
         if(name.equals("search")) {
            // A null payload becomes an empty search query.
            SearchActivityBase.start((Context)ServiceLocator.getApp(), data != null?data:"");
         }
         return;
      case -711993159:
         if(name.equals("supplement")) {
            LinkInterceptorActivity.Companion.start((Context)ServiceLocator.getApp(), data != null?data:"https://www.news-site.example", 268435456, true);
         }
         return;
      case 3377875:
         if(name.equals("news")) {
            // news takes its slot from the payload: 42 tracks 42, while a null, empty or
            // non-numeric payload such as abc falls back to 180.
            boolean isEmpty = data == null || ((CharSequence)data).length() == 0;
            if(!isEmpty) {
               try {
                  if(data == null) {
                     Intrinsics.throwNpe();
                  }

                  slot = Integer.parseInt(data);
               } catch (NumberFormatException e) {
                  slot = 180;
               }
            } else {
               slot = 180;
            }
            break;
         }
         return;
      case 659036211:
         if(name.equals("quizzes")) {
            slot = 70006;
            break;
         }
         return;
      case 1394530438:
         // Opens the reading screen for the numeric article id in data; a null or non-numeric
         // payload does nothing.
         if(name.equals("newsItem") && data != null) {
            try {
               long articleId = Long.parseLong(data);
               ReadingActivity_.start((Context)ServiceLocator.getApp(), articleId);
            } catch (NumberFormatException e) {
            }
         }
         return;
      default:
         return;
      }

      // Reached only through the break cases, so only the tracked names post an event.
      this.trackEvent(slot);
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(kotlin.jvm.internal.DefaultConstructorMarker constructorMarker) {
         this();
      }
   }
}
