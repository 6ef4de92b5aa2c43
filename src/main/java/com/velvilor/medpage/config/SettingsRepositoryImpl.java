/*
 * Moves the user's profile between local storage and the server. observeNotificationsEnabled
 * uploads the stored profile fields with the channel names and enabled alert type IDs and records
 * the server's modified date; observePushEnabled downloads the profile and writes it into
 * preferences, the channel list and the alert type store. Both run the request synchronously with
 * execute, so they block the calling thread, and both report network errors through a Result
 * instead of throwing. Defaults for every dependency come from ServiceLocator or new local stores.
 */
package com.velvilor.medpage.config;

import com.velvilor.medpage.api.ApiInterface;
import com.velvilor.medpage.dto.AlertTypeDTO;
import com.velvilor.medpage.dto.ProfileUpdateDTO;
import com.velvilor.medpage.app.AppPreferences;
import com.velvilor.medpage.repository.SettingsRepository;
import com.velvilor.medpage.result.Result;
import com.velvilor.medpage.provider.ChannelDataStore;
import com.velvilor.medpage.data.source.ChannelSource;
import com.velvilor.medpage.db.AlertTypeDao;
import com.velvilor.medpage.db.ProfessionRepository;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.dto2.ProfileDTO;

import java.io.IOException;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;
import retrofit2.Call;
import retrofit2.Response;

public final class SettingsRepositoryImpl implements SettingsRepository {

    private final AppPreferences prefs;
    private final ApiInterface api;
    private final ChannelSource channelRepo;
    private final ProfessionRepository regWallRepo;
    private final AlertTypeDao alertTypeRepo;

    @Override
    public Result<Boolean> observeNotificationsEnabled() {
        Call<ProfileUpdateDTO> call = api.updateProfile(prefs.getUserId(), prefs.getUserFirstName(),
                prefs.getUserLastName(), prefs.getCredential(), prefs.getCountryCode(),
                prefs.getZipCode(), prefs.getProfessionId(), prefs.getSpecialtyId(),
                prefs.getDegree(), prefs.getOccupation(), channelRepo.getChannelNames(),
                alertTypeRepo.getEnabledTypeIds());
        try {
            // execute blocks until the response arrives; an IOException from the network ends up
            // in the catch below with the exception kept in the Result.
            Response<ProfileUpdateDTO> response = call.execute();
            // A successful status with an empty body falls through to the false result after the
            // try.
            if (response.isSuccessful() && response.body() != null) {
                ProfileUpdateDTO dto = response.body();

                // Only the modified date is taken from the response.
                prefs.edit()
                        .markProfileUpdated(dto.getProfileModifiedDate())
                        .apply();

                // The int argument marks which constructor arguments take their default values.
                return new Result<>(true, null, null, 6, null);
            }
        } catch (IOException e) {
            // 4, unlike 6, keeps the caught exception passed as the second argument.
            return new Result<>(false, e, null, 4, null);
        }

        // Bad response
        return new Result<>(false, null, null, 6, null);
    }

    @Override
    public void saveSettings(List<AlertTypeDTO> alertTypes) {
        // Writes through a fresh AlertTypeDao rather than the alertTypeRepo field.
        AlertTypeDao alertTypeDao = new AlertTypeDao();
        alertTypeDao.replaceAll(alertTypes);
    }

    @Override
    public int getSettingValue(int specialtyId) {
        Integer channelId = regWallRepo.findSpecialtyId(specialtyId);

        // The Integer is unboxed on return, so a null from findSpecialtyId throws
        // NullPointerException here.
        return channelId;
    }

    @Override
    public Result<Boolean> observePushEnabled() {
        try {
            Call<ProfileDTO> call = api.getProfile(prefs.getUserId());
            Response<ProfileDTO> response = call.execute();
            if (response.isSuccessful() && response.body() != null) {
                ProfileDTO dto = response.body();

                ProfileDTO.ProfileItemDTO profile = dto.getProfile();

                int specialtyId = profile.getSpecialty();
                int professionId = profile.getProfession();
                String countryCode = profile.getCountryCode();
                // Falls back to 840 when the code is missing or not a number
                Integer parsedCountryId = countryCode != null ? StringsKt.toIntOrNull(countryCode) : null;
                final int countryId = parsedCountryId != null
                        ? parsedCountryId
                        : 840;

                // setDefaultChannelId takes getSettingValue(specialtyId), the channel found for
                // the downloaded specialty.
                AppPreferences.PreferencesEditor editor = prefs.edit()
                        .setUserFirstName(profile.getFirstName())
                        .setUserLastName(profile.getLastName())
                        .setCredential(profile.getCredential())
                        .setCountryCode(countryCode != null ? countryCode : "")
                        .setCountryId(countryId)
                        .setProfessionId(professionId)
                        .setSpecialtyId(specialtyId)
                        .setProfAd(regWallRepo.getProfessionAd(professionId))
                        .setMasterUserId(profile.getMasterUserId())
                        .setSpecAd(regWallRepo.getSpecialtyAd(specialtyId))
                        .setDefaultChannelId(getSettingValue(specialtyId))
                        .setZipCode(profile.getZipCode())
                        .markProfileUpdated(profile.getProfileModifiedDate());
                // Occupation and degree are only overwritten when the server sends them, so a null
                // keeps the stored values.
                String occupation = profile.getOccupation();
                if (occupation != null) {
                    editor.setOccupation(occupation);
                }
                String degree = profile.getDegree();
                if (degree != null) {
                    editor.setDegree(degree);
                }
                // Preferences are applied before the channel and alert type stores are updated, so
                // an exception from either still leaves the new profile fields saved.
                editor.apply();

                // Set list of channels
                channelRepo.setChannelNames(profile.getChannels());

                // Set list of enabled alert types
                alertTypeRepo.updateEnabledTypes(profile.getEnabledNotifications());

                return new Result<>(true, null, null, 6, null);
            }

            // Bad response
            return new Result<>(false, null, null, 6, null);
        } catch (IOException e) {
            return new Result<>(false, e, null, 4, null);
        }
    }

    public SettingsRepositoryImpl(AppPreferences prefs, ApiInterface api,
                                  ChannelSource channelRepo, ProfessionRepository regWallRepo,
                                  AlertTypeDao alertTypeRepo) {
        this.prefs = prefs;
        this.api = api;
        this.channelRepo = channelRepo;
        this.regWallRepo = regWallRepo;
        this.alertTypeRepo = alertTypeRepo;
    }

    public SettingsRepositoryImpl() {
        this(null, null, null, null, null, 31, null);
    }

    @SuppressWarnings("unused")
    public SettingsRepositoryImpl(AppPreferences prefs, ApiInterface api, ChannelSource channelRepo, ProfessionRepository regWallRepo, AlertTypeDao alertTypeRepo, int i, DefaultConstructorMarker marker) {
        // Bits 1, 2, 4, 8 and 16 of i pick defaults for prefs, api, channelRepo, regWallRepo and
        // alertTypeRepo in order; the no-argument constructor passes 31, all five.
        this((i & 1) != 0 ? ServiceLocator.getPreferences() : prefs,
                (i & 2) != 0 ? ServiceLocator.getApi() : api,
                (i & 4) != 0 ? (ChannelSource) (new ChannelDataStore()) : channelRepo,
                (i & 8) != 0 ? new ProfessionRepository() : regWallRepo,
                (i & 16) != 0 ? new AlertTypeDao() : alertTypeRepo);
    }
}
