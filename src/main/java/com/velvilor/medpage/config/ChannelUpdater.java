/*
 * Refreshes the stored channel list when the server's channel-list build date is not older than
 * the one kept in preferences. It downloads the list synchronously, hands it to the channel source
 * with the current default channel ID, and records the build date. After an update that reports
 * true and is not the first sync, it also resets the default channel from the profile settings and
 * marks the profile as updated. Outcomes come back as Result values, though exceptions other than
 * IOException propagate.
 */
package com.velvilor.medpage.config;

import com.velvilor.medpage.api.ApiInterface;
import com.velvilor.medpage.dto.ChannelDTO;
import com.velvilor.medpage.app.AppPreferences;
import com.velvilor.medpage.repository.DateFlagRepository;
import com.velvilor.medpage.repository.SettingsRepository;
import com.velvilor.medpage.result.Result;
import com.velvilor.medpage.provider.ChannelDataStore;
import com.velvilor.medpage.data.source.ChannelSource;
import com.velvilor.medpage.core.ServiceLocator;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import retrofit2.Response;

public final class ChannelUpdater implements DateFlagRepository {
   private final AppPreferences prefs;
   private final ApiInterface api;
   private final SettingsRepository profileInteractor;
   private final ChannelSource channelRepo;

   @Override
   public Result<Boolean> loadFlagForDate(Date lastBuildDate) {
      // A null date, or a stored date later than it, skips the network and reports success; equal
      // dates still refetch, e.g. stored and remote both at noon pass this check.
      if (lastBuildDate != null && !this.prefs.getChannelListLastBuildDate().after(lastBuildDate)) {
         // A stored time of 0 ms marks a device that has never synced, so the first sync never
         // overrides the default channel or marks the profile updated.
         boolean isFirstLoad = this.prefs.getChannelListLastBuildDate().getTime() == 0L;

         try {
            Response<List<ChannelDTO>> response = this.api.getChannelList().execute();
            if (response.isSuccessful() && response.body() != null) {
               List<ChannelDTO> channelList = response.body();
               boolean result = this.channelRepo.updateChannels(channelList, this.prefs.getDefaultChannelId());
               AppPreferences.PreferencesEditor editor = this.prefs.edit();
               // The build date is recorded whether or not updateChannels reported true.
               editor.markChannelListSynced(lastBuildDate);
               if (result && !isFirstLoad) {
                  editor.setDefaultChannelId(this.profileInteractor.getSettingValue(this.prefs.getSpecialtyId()));
                  editor.markProfileUpdated(new Date());
                  editor.apply();
                  // Called only after apply, and its Result is discarded.
                  this.profileInteractor.observeNotificationsEnabled();
               } else {
                  editor.apply();
               }

               // Mask 6 leaves the second and third Result arguments at their defaults; mask 4
               // below defaults only the third.
               return new Result<>(true, null, null, 6, null);
            } else {
               return new Result<>(false, null, null, 6, null);
            }
         } catch (IOException e) {
            return new Result<>(false, e, null, 4, null);
         }
      } else {
         return new Result<>(true, null, null, 6, null);
      }
   }

   public ChannelUpdater(AppPreferences prefs, ApiInterface api, SettingsRepository profileInteractor, ChannelSource channelRepo) {
      this.prefs = prefs;
      this.api = api;
      this.profileInteractor = profileInteractor;
      this.channelRepo = channelRepo;
   }

   // Default-argument constructor: each set bit in mask selects the default for that parameter.
   public ChannelUpdater(AppPreferences prefs, ApiInterface api, SettingsRepository profileInteractor, ChannelSource channelRepo, int mask, DefaultConstructorMarker marker) {
      this((mask & 1) != 0 ? ServiceLocator.getPreferences() : prefs,
              (mask & 2) != 0 ? ServiceLocator.getApi() : api,
              (mask & 4) != 0 ? new SettingsRepositoryImpl(null, null, null, null, null, 31, null) : profileInteractor,
              (mask & 8) != 0 ? new ChannelDataStore(null, 1, null) : channelRepo);
   }

   public ChannelUpdater() {
      this(null, null, null, null, 15, null);
   }
}
