/*
 * Builds, caches and configures Google Mobile Ads banner views for the app's ad slots. The slot
 * objects created here (BoxAdSlot, TextAdSlot, RrAdSlot) call back into getView or loadAd. Those
 * methods merge a shared targeting Bundle, built from AppPreferences, with per-slot keys and then
 * start the request. The view cache, both layout-param objects and the targeting Bundle are
 * per-instance state. The first three are created lazily on first access. The Bundle is filled on
 * the first loadAd and reused afterwards, so preference changes apply only after buildTargeting
 * runs again.
 */
package com.velvilor.medpage.ads;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.LazyKt;
import kotlin.reflect.KProperty;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.AppEventListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.velvilor.medpage.R;
import com.velvilor.medpage.app.App;
import com.velvilor.medpage.app.AppPreferences;
import com.velvilor.medpage.extensions.StringKt;
import com.velvilor.medpage.utils.SecurityUtils;

public final class AdCache {
   public static final AdCache.Companion Companion = new AdCache.Companion(null);
   /**
    * Property metadata for the three lazy properties, indexed 0 to 2 in the order the getters
    * below read them; the getters return only the Lazy's value.
    */
   static final KProperty[] $$delegatedProperties = new KProperty[]{(KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AdCache.class), "cachedViews", "getCachedViews()Landroid/support/v4/util/LruCache;")), (KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AdCache.class), "boxLayoutParams", "getBoxLayoutParams()Landroid/widget/FrameLayout$LayoutParams;")), (KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AdCache.class), "textLayoutParams", "getTextLayoutParams()Landroid/widget/FrameLayout$LayoutParams;"))};
   private final App app;
   /**
    * One handler instance is shared as the app event listener of every view loadAd creates.
    */
   private AdEventHandler appEventListener;
   private final AppPreferences prefs;
   private final Lazy cachedViews$delegate;
   private final Lazy boxLayoutParams$delegate;
   private final Lazy textLayoutParams$delegate;
   private final Bundle targetingParams;

   /**
    * Lets the lazy initializers in the constructor reach the private app field to read resources.
    */
   public static final App getApp(AdCache $this) {
      return $this.app;
   }

   private final LruCache<String, View> getCachedViews() {
      Lazy delegate = this.cachedViews$delegate;
      KProperty property = $$delegatedProperties[0];
      return (LruCache<String, View>)delegate.getValue();
   }

   private final FrameLayout.LayoutParams getBoxLayoutParams() {
      Lazy delegate = this.boxLayoutParams$delegate;
      KProperty property = $$delegatedProperties[1];
      return (FrameLayout.LayoutParams)delegate.getValue();
   }

   private final FrameLayout.LayoutParams getTextLayoutParams() {
      Lazy delegate = this.textLayoutParams$delegate;
      KProperty property = $$delegatedProperties[2];
      return (FrameLayout.LayoutParams)delegate.getValue();
   }

   /**
    * Refills the shared targeting Bundle in place and returns that same instance, not a copy, so
    * per-request keys must not be added to the result; loadAd copies it first.
    */
   public final Bundle buildTargeting() {
      Bundle $this$apply = this.targetingParams;
      // Clearing first drops keys from an earlier build, for example zip or t after those
      // preferences became empty, or npa after the user opted back in.
      $this$apply.clear();
      String key;
      String value;
      if(this.prefs.getUserRelatedAds()) {
         $this$apply.putString("prof", this.prefs.getProfAd());
         $this$apply.putString("spec", this.prefs.getSpecAd());
         $this$apply.putString("u", this.prefs.getMasterUserId());

         try {
            // The user id is encrypted and then URL-encoded twice; if any of this throws, only the
            // e key is left out and the other keys stay.
            String encrypted = SecurityUtils.encrypt(this.prefs.getUserId());
            Intrinsics.checkExpressionValueIsNotNull((Object)encrypted, "CryptUtils.encrypt(prefs.getUserID())");
            $this$apply.putString("e", StringKt.urlEncode(StringKt.urlEncode(encrypted)));
         } catch (Exception ignored) {
         }

         if(((CharSequence)this.prefs.getZipCode()).length() > 0) {
            $this$apply.putString("zip", this.prefs.getZipCode());
         }

         // With no t value the method returns here; otherwise t falls through to the shared
         // putString below, which also writes npa for opted-out users.
         if(((CharSequence)this.prefs.getTValue()).length() <= 0) {
            return $this$apply;
         }

         key = "t";
         value = this.prefs.getTValue();
      } else {
         // User opted out of personalized ads
         key = "npa";
         value = "1";
      }

      $this$apply.putString(key, value);
      return $this$apply;
   }

   /**
    * Creates a fresh view and starts its request on every call, with no caching; getView layers
    * the cache on top.
    */
   public final PublisherAdView loadAd(String position, boolean useTopic, String topic, String subslot, String unitId) {
      Intrinsics.checkParameterIsNotNull(position, "position");
      Intrinsics.checkParameterIsNotNull(unitId, "unitId");
      // In practice this builds only once, since either branch of buildTargeting leaves at least
      // one key in the Bundle.
      if(this.targetingParams.isEmpty()) {
         this.buildTargeting();
      }

      // Copying keeps the per-request category, slot and pos keys from leaking into the shared
      // targeting used by later requests.
      Bundle bundle = new Bundle(this.targetingParams);
      String categoryKey = "cat";
      if(useTopic) {
         categoryKey = "topic";
      }

      // useTopic picks the key name, topic when true and cat when false; a null topic or subslot
      // is sent as an empty string.
      bundle.putString(categoryKey, topic == null ? "" : topic);
      bundle.putString("slot", subslot != null ? subslot : "");
      bundle.putString("pos", position);
      PublisherAdRequest request = (new PublisherAdRequest.Builder()).addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addNetworkExtrasBundle(AdMobAdapter.class, bundle).build();
      PublisherAdView view = new PublisherAdView((Context)this.app);
      view.setAdUnitId(unitId);
      FrameLayout.LayoutParams layoutParams;
      // Size follows the slot name: a non-null subslot not starting with lowercase box, such as
      // text2, gets 354x161 and the text params; names such as boxtop1, and a null subslot, get
      // the medium rectangle and box params.
      if(subslot != null && !kotlin.text.StringsKt.startsWith(subslot, "box", false)) {
         view.setAdSizes(new AdSize(354, 161));
         layoutParams = this.getTextLayoutParams();
      } else {
         view.setAdSizes(AdSize.MEDIUM_RECTANGLE);
         layoutParams = this.getBoxLayoutParams();
      }

      view.setLayoutParams((ViewGroup.LayoutParams)layoutParams);
      view.setAppEventListener((AppEventListener)this.appEventListener);
      view.loadAd(request);
      return view;
   }

   public final BoxAdSlot boxSlot(boolean doctor) {
      return new BoxAdSlot(this, doctor, this.prefs);
   }

   public final RrAdSlot rrSlot(boolean doctor, String topcat) {
      Intrinsics.checkParameterIsNotNull(topcat, "topcat");
      return new RrAdSlot(this, doctor, topcat);
   }

   /**
    * Keys are plain string concatenation of subslot and topic, so boxtop1 with topic cardio keys
    * as boxtop1cardio and a null topic contributes the text null.
    */
   public final View getView(String position, boolean useTopic, String topic, String subslot, String unitId) {
      Intrinsics.checkParameterIsNotNull(position, "position");
      Intrinsics.checkParameterIsNotNull(unitId, "unitId");
      View cachedView = (View)this.getCachedViews().get(Intrinsics.stringPlus(subslot, (Object)topic));
      if(cachedView != null) {
         // Detach the cached view so it can be attached to a new container
         ViewGroup parent = (ViewGroup)cachedView.getParent();
         if(parent != null) {
            // This empties the whole old parent, so any other children of that container are
            // removed along with the cached view.
            parent.removeAllViews();
         }

         if(cachedView != null) {
            return cachedView;
         }
      }

      PublisherAdView adView = this.loadAd(position, useTopic, topic, subslot, unitId);
      // The returned view is the one cached, so later calls with the same key reuse this instance
      // instead of requesting a new ad.
      this.getCachedViews().put(Intrinsics.stringPlus(subslot, (Object)topic), adView);
      return (View)adView;
   }

   public final TextAdSlot textSlot(boolean doctor) {
      return new TextAdSlot(this, doctor);
   }

   /**
    * Only stores dependencies here; the cache and layout params are built on first access through
    * Kotlin lazy delegates, and the targeting Bundle starts empty so the first loadAd fills it.
    */
   public AdCache(App app, AppPreferences prefs) {
      Intrinsics.checkParameterIsNotNull(app, "app");
      Intrinsics.checkParameterIsNotNull(prefs, "prefs");
      this.app = app;
      this.prefs = prefs;
      this.appEventListener = new AdEventHandler();
      this.cachedViews$delegate = LazyKt.lazy((Function0)CachedViewsFactory.INSTANCE);
      // Reads the box width and height from dimension resources on first use; the text params
      // below are built the same way from their own dimensions.
      this.boxLayoutParams$delegate = LazyKt.lazy((Function0)(new Function0() {
         public final FrameLayout.LayoutParams create() {
            Resources res = AdCache.getApp(AdCache.this).getResources();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(res.getDimensionPixelSize(R.dimen.box_ad_view_width), res.getDimensionPixelSize(R.dimen.box_ad_view_height));
            params.gravity = 17;
            return params;
         }

         @Override
         public Object invoke() {
            return this.create();
         }
      }));
      this.textLayoutParams$delegate = LazyKt.lazy((Function0)(new Function0() {
         public final FrameLayout.LayoutParams create() {
            Resources res = AdCache.getApp(AdCache.this).getResources();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(res.getDimensionPixelSize(R.dimen.text_ad_view_width), res.getDimensionPixelSize(R.dimen.text_ad_view_height));
            params.gravity = 17;
            return params;
         }

         @Override
         public Object invoke() {
            return this.create();
         }
      }));
      this.targetingParams = new Bundle();
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(kotlin.jvm.internal.DefaultConstructorMarker constructorMarker) {
         this();
      }
   }
}
