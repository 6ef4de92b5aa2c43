/*
 * Reads the device's advertising ID info and keeps the user's choice about user-related ads in app
 * preferences. Loading is deferred into an RxJava Single, while changing the choice writes the
 * preference, starts an ad opt-switch sync command and notifies the app, in that order.
 */
package com.velvilor.medpage.config;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.velvilor.medpage.app.App;
import com.velvilor.medpage.app.AppPreferences;
import com.velvilor.medpage.repository.AdsConsentRepository;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.sync.command.AdOptSwitchCommand;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.io.IOException;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AdIdRepository implements AdsConsentRepository {
   private final AppPreferences prefs;
   private final App app;

   @Override
   public Single<AdvertisingIdClient.Info> loadAdsConsent() {
      // Single.create runs the lookup only on subscription, and on the subscribing thread since no
      // scheduler is set here; the Play Services call blocks and may not run on the main thread,
      // so callers must subscribe on a background scheduler. Its checked exceptions reach the
      // subscriber through onError.
      Single<AdvertisingIdClient.Info> single = Single.create(new SingleOnSubscribe<AdvertisingIdClient.Info>() {
         @Override
         public final void subscribe(SingleEmitter<AdvertisingIdClient.Info> it) throws GooglePlayServicesNotAvailableException,
                 GooglePlayServicesRepairableException, IOException {
            it.onSuccess(AdvertisingIdClient.getAdvertisingIdInfo(AdIdRepository.this.app));
         }
      });
      return single;
   }

   @Override
   public void setAdsConsent(boolean adsConsent) {
      // Setting the value already stored does nothing, so a repeat triggers no sync command or app
      // callback.
      if (this.isAdsConsent() != adsConsent) {
         this.prefs.edit().setUserRelatedAds(adsConsent).apply();
         (new AdOptSwitchCommand()).start();
         this.app.onAdSettingsChanged();
      }

   }

   @Override
   public boolean isAdsConsent() {
      return this.prefs.getUserRelatedAds();
   }

   public AdIdRepository(AppPreferences prefs, App app) {
      this.prefs = prefs;
      this.app = app;
   }

   // Default-argument constructor: each set bit in mask selects the default for that parameter.
   public AdIdRepository(AppPreferences prefs, App app, int mask, DefaultConstructorMarker marker) {
      this((mask & 1) != 0 ? ServiceLocator.getPreferences() : prefs,
              (mask & 2) != 0 ? ServiceLocator.getApp() : app);
   }

   public AdIdRepository() {
      // Mask 3 sets bits 1 and 2, so both dependencies come from ServiceLocator.
      this(null, null, 3, null);
   }
}
