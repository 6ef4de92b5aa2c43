/*
 * Pulls the app configuration for the current user and reconciles local state with it: the channel
 * list first, then profile settings according to which side was modified last. Each call also
 * starts an ad opt-check command, and on success refreshes launcher shortcuts. The network call
 * blocks, and exceptions are caught and returned as a failed Result.
 */
package com.velvilor.medpage.config;

import android.os.Build;

import com.velvilor.medpage.api.ApiInterface;
import com.velvilor.medpage.dto.AppConfigDTO;
import com.velvilor.medpage.app.App;
import com.velvilor.medpage.app.AppPreferences;
import com.velvilor.medpage.repository.DateFlagRepository;
import com.velvilor.medpage.repository.NotificationFlagRepository;
import com.velvilor.medpage.repository.SettingsRepository;
import com.velvilor.medpage.result.Result;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.data.AppShortcuts;
import com.velvilor.medpage.sync.command.AdOptCheckCommand;

import java.util.Date;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Response;

public final class ConfigRepository implements NotificationFlagRepository {
   private final App app;
   private final AppPreferences prefs;
   private final ApiInterface api;
   private final SettingsRepository profileInteractor;
   private final DateFlagRepository channelInteractor;

   @Override
   public Result<Boolean> loadNotificationFlag() {
      Result<Boolean> result = this.fetchConfiguration();
      (new AdOptCheckCommand()).start();
      // areEqual treats a null success as false, so shortcuts refresh only on an explicit true.
      if (Intrinsics.areEqual(result.getSuccess(), true)) {
         this.createShortcutsIfNeeded();
      }

      return result;
   }

   /**
    * Skipped without notice when the app isn't ready, so shortcuts wait for a later successful
    * load.
    */
   private final void createShortcutsIfNeeded() {
      // App shortcuts need API level 25.
      if (Build.VERSION.SDK_INT >= 25 && this.app.isReady()) {
         (new AppShortcuts()).refreshShortcuts(this.app);
      }

   }

   private final Result<Boolean> fetchConfiguration() {
      try {
         Response<AppConfigDTO> response = this.api.getAppConfiguration(this.prefs.getUserId()).execute();
         if (response.isSuccessful() && response.body() != null) {
            AppConfigDTO config = response.body();
            Result<Boolean> channelsResult = this.channelInteractor.loadFlagForDate(config.getLastChannelListBuildDate());
            // A failed channel sync is returned as is, and the profile dates are not compared.
            if (!Intrinsics.areEqual(channelsResult.getSuccess(), true)) {
               return channelsResult;
            } else {
               Date localDate = this.prefs.getProfileModifiedDate();
               Date remoteDate = config.getProfileModifiedDate();
               // Remote newer, e.g. local 09:00 and remote 10:00: remote alert types and ad
               // frequencies overwrite the local ones and the push-enabled result is returned.
               // Local newer calls observeNotificationsEnabled instead; equal dates need no work
               // and report success.
               if (localDate.before(remoteDate)) {
                  this.profileInteractor.saveSettings((List) config.getAlertTypes());
                  this.prefs.edit().setAdFrequency(config.getAdFrequency()).setAdParagraphFrequency(config.getAdParagraphFrequency()).apply();
                  return this.profileInteractor.observePushEnabled();
               } else {
                  return localDate.after(remoteDate) ? this.profileInteractor.observeNotificationsEnabled() : new Result<>(true, null, null, 6, null);
               }
            }
         } else {
            // Mask 2 defaults the second argument, leaving only the message set.
            return new Result<>(false, null, "AppConfiguration wasn't successful", 2, null);
         }
      } catch (Exception e) {
         // Catches any Exception, including ones from the channel step and profile calls, unlike
         // ChannelUpdater, which catches only IOException.
         return new Result<>(false, e, null, 4, null);
      }
   }

   public ConfigRepository(App app, AppPreferences prefs, ApiInterface api, SettingsRepository profileInteractor, DateFlagRepository channelInteractor) {
      this.app = app;
      this.prefs = prefs;
      this.api = api;
      this.profileInteractor = profileInteractor;
      this.channelInteractor = channelInteractor;
   }

   // Default-argument constructor: each set bit in mask selects the default for that parameter.
   public ConfigRepository(App app, AppPreferences prefs, ApiInterface api, SettingsRepository profileInteractor, DateFlagRepository channelInteractor, int mask, DefaultConstructorMarker marker) {
      this((mask & 1) != 0 ? ServiceLocator.getApp() : app,
              (mask & 2) != 0 ? ServiceLocator.getPreferences() : prefs,
              (mask & 4) != 0 ? ServiceLocator.getApi() : api,
              (mask & 8) != 0 ? new SettingsRepositoryImpl(null, null, null, null, null, 31, null) : profileInteractor,
              channelInteractor, mask);
   }

   // The default channel interactor shares the resolved profile interactor.
   private ConfigRepository(App app, AppPreferences prefs, ApiInterface api, SettingsRepository profileInteractor, DateFlagRepository channelInteractor, int mask) {
      // Mask 11 is bits 1, 2 and 8, so the new ChannelUpdater takes default preferences, API and
      // channel source but this profile interactor.
      this(app, prefs, api, profileInteractor,
              (mask & 16) != 0 ? new ChannelUpdater(null, null, profileInteractor, null, 11, null) : channelInteractor);
   }

   public ConfigRepository() {
      // Mask 31 sets all five bits, so every dependency is defaulted.
      this(null, null, null, null, null, 31, null);
   }
}
