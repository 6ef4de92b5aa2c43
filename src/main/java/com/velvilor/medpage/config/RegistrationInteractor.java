/*
 * Carries a new user's registration to the server and then into local state. loadProfile joins the
 * specialty's default channel with a fixed CommentRules list and calls the registration API.
 * updateProfile takes the server's response and writes the user's details to preferences. If the
 * notification-flag lookup then succeeds, it stores the suggested channels and enabled
 * notification types and completes; otherwise it clears preferences and fails. The other methods
 * are thin lookups on the profession repository, the NPI endpoint and the password validator.
 */
package com.velvilor.medpage.config;

import com.velvilor.medpage.api.ApiInterface;
import com.velvilor.medpage.dto.NewUserDTO;
import com.velvilor.medpage.dto.NpiUserDTO;
import com.velvilor.medpage.app.App;
import com.velvilor.medpage.app.AppPreferences;
import com.velvilor.medpage.repository.NotificationFlagRepository;
import com.velvilor.medpage.repository.ProfileRepository;
import com.velvilor.medpage.provider.ChannelDataStore;
import com.velvilor.medpage.data.source.ChannelSource;
import com.velvilor.medpage.datamodel.UserRegistration;
import com.velvilor.medpage.db.AlertTypeDao;
import com.velvilor.medpage.db.ProfessionRepository;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.utils.CommentRules;
import com.velvilor.medpage.utils.PasswordValidator;

import io.reactivex.Single;
import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class RegistrationInteractor implements ProfileRepository {

    private final App app;
    private final AppPreferences prefs;
    private final ApiInterface api;
    private final ChannelSource channelsRepo;
    private final ProfessionRepository regWallRepo;
    private final NotificationFlagRepository appConfigInteractor;

    public RegistrationInteractor() {
        // 63 is 1+2+4+8+16+32, so every one of the six dependencies comes from its default source.
        this(null, null, null, null, null, null, 63);
    }

    public RegistrationInteractor(App app, AppPreferences prefs, ApiInterface api, ChannelSource channelsRepo, ProfessionRepository regWallRepo, NotificationFlagRepository appConfigInteractor) {
        this.app = app;
        this.prefs = prefs;
        this.api = api;
        this.channelsRepo = channelsRepo;
        this.regWallRepo = regWallRepo;
        this.appConfigInteractor = appConfigInteractor;
    }

    // Each set bit in defaults replaces the matching argument with its default instance.
    private RegistrationInteractor(App app, AppPreferences prefs, ApiInterface api, ChannelSource channelsRepo, ProfessionRepository regWallRepo, NotificationFlagRepository appConfigInteractor, int defaults) {
        this((defaults & 1) != 0 ? ServiceLocator.getApp() : app,
                (defaults & 2) != 0 ? ServiceLocator.getPreferences() : prefs,
                (defaults & 4) != 0 ? ServiceLocator.getApi() : api,
                (defaults & 8) != 0 ? (ChannelSource) new ChannelDataStore() : channelsRepo,
                (defaults & 16) != 0 ? new ProfessionRepository() : regWallRepo,
                (defaults & 32) != 0 ? (NotificationFlagRepository) new ConfigRepository() : appConfigInteractor);
    }

    @Override
    public Completable updateProfile(final NewUserDTO.NewUserResponseDTO dto, final UserRegistration userModel) {
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) {
                // This Integer is unboxed when it is written as the default channel id. A
                // specialty with no match therefore throws there, and Completable.create delivers
                // that exception to the subscriber as an error.
                Integer defaultChannel = regWallRepo.findSpecialtyId(userModel.getSpecialityId());
                AppPreferences.PreferencesEditor editor = prefs.edit().setUserId(dto.getUserID()).setMasterUserId(dto.getMasterUserID());
                String email = userModel.getEmail();
                // Email, password, first name and last name are required. A null in any of them
                // throws before apply() is reached.
                if (email == null) {
                    throw new NullPointerException();
                }
                editor = editor.setUserEmail(email);
                String password = userModel.getPassword();
                if (password == null) {
                    throw new NullPointerException();
                }
                editor = editor.setPassword(password);
                String firstName = userModel.getFirstName();
                if (firstName == null) {
                    throw new NullPointerException();
                }
                editor = editor.setUserFirstName(firstName);
                String lastName = userModel.getLastName();
                if (lastName == null) {
                    throw new NullPointerException();
                }
                editor = editor.setUserLastName(lastName)
                        .setCredential(userModel.getCredential())
                        .setZipCode(userModel.getZipCode())
                        .setProfessionId(userModel.getProfessionId())
                        .setSpecialtyId(userModel.getSpecialityId())
                        .setDegree(String.valueOf(userModel.getDegreeId()))
                        .setOccupation(String.valueOf(userModel.getOccupationId()));
                String countryId = userModel.getCountryCode();
                if (countryId == null) {
                    throw new NullPointerException();
                }
                // The country id is parsed from the country code string, so it must be decimal
                // text: "1" gives 1, and non-numeric text throws NumberFormatException.
                editor = editor.setCountryId(Integer.parseInt(countryId));
                String countryCode = userModel.getCountryCode();
                editor.setCountryCode(countryCode == null ? "" : countryCode)
                        .setNpi(userModel.getNpiNumber())
                        .setDefaultChannelId(defaultChannel.intValue())
                        .apply();
                // Only an explicit TRUE counts as success; a null or false result takes the
                // failure branch.
                if (Boolean.TRUE.equals(appConfigInteractor.loadNotificationFlag().getSuccess())) {
                    String channelList = dto.getSuggestedChannels();
                    // A null list yields no channels. Otherwise the string is split on commas
                    // without trimming, so "12, 40" gives "12" and " 40".
                    List<String> channels = channelList == null
                            ? CollectionsKt.<String>emptyList()
                            : StringsKt.split(channelList, new char[]{','}, false, 0);
                    channelsRepo.setChannelNames(channels);
                    new AlertTypeDao().updateEnabledTypes(dto.getEnabledNotifications());
                    app.onUserRegistered();
                    emitter.onComplete();
                    return;
                }
                // Clearing preferences drops the values applied just above before the error is
                // emitted.
                prefs.clear();
                emitter.onError(new IllegalStateException("Sync user data failed"));
            }
        });
    }

    @Override
    public Single<NewUserDTO> loadProfile(UserRegistration userRegistration) {
        // The specialty's default channel id comes first, followed by every entry of
        // CommentRules.getMaxLengthList().
        ArrayList<String> channels = CollectionsKt.arrayListOf(String.valueOf(this.regWallRepo.findSpecialtyId(userRegistration.getSpecialityId()).intValue()));
        channels.addAll(CommentRules.INSTANCE.getMaxLengthList());
        // Joined with ", " and no prefix, postfix or limit: 7 followed by "3" and "9" gives "7, 3,
        // 9".
        String channelIds = CollectionsKt.joinToString(channels, ", ", "", "", -1, "...", RegistrationInteractor$Identity.INSTANCE);
        return api.registerUser(userRegistration, channelIds);
    }

    @Override
    public CharSequence formatName(String name) {
        // A null name gives null. Otherwise the result is the validator's error message for that
        // name, built with the app's resources.
        CharSequence fullName = (CharSequence) null;
        if(name == null) {
            return fullName;
        } else {
            fullName = (CharSequence)(new PasswordValidator(name, app.getResources())).getErrorMessage();
            return fullName;
        }
    }

    /**
     * isSelected asks whether the profession has degrees, while isEnabled below asks about
     * occupations.
     */
    @Override
    public boolean isSelected(int professionCode) {
        boolean result = regWallRepo.hasDegrees(professionCode);
        return result;
    }

    @Override
    public Single<NpiUserDTO> loadSettings(String npiNumber) {
        // The NPI number goes to the API as given; the Single is returned without transformation.
        Single<NpiUserDTO> result = api.getNpiData(npiNumber);
        return result;
    }

    @Override
    public boolean isEnabled(int professionCode) {
        boolean result = regWallRepo.hasOccupations(professionCode);
        return result;
    }
}
