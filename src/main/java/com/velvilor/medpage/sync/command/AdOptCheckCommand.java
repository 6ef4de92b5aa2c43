/*
 * Keeps the stored advertising id and user-related-ads flag in step with the device's advertising
 * settings, as a sync job. execute2 reads the device's advertising info and compares it with the
 * two stored preferences. When they differ it picks a new flag, and it asks the server through
 * fetchAdOptFlag only when no id was stored before. After saving both values it starts follow-up
 * commands and tells the app that ad settings changed.
 */
package com.velvilor.medpage.sync.command;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.velvilor.medpage.dto.AdCheckDTO;
import com.velvilor.medpage.app.AppPreferences;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.model.BaseModel;

import java.io.IOException;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import retrofit2.Response;

public final class AdOptCheckCommand extends SyncCommand {
    private static final boolean enabled = true;

    /**
     * Job id handed to the scheduler through getJobId.
     */
    private static final int priority = -21;

    public static final AdOptCheckCommandCreator CREATOR = new AdOptCheckCommandCreator();

    public AdOptCheckCommand() {
        super();
    }

    @Override
    protected BaseModel createResult() {
        // This command produces no result model.
        return null;
    }

    @Override
    protected String getName() {
        return "AdOptCheckCommand";
    }

    /**
     * Asks the server for the "mpt" opt-out flag of the given advertising id.
     *
     * @return whether user related ads are allowed, or null if the server gave no answer
     */
    private Boolean fetchAdOptFlag(final String adId) {
        Boolean stackAdReply;
        try {
            // The call runs synchronously on the calling thread, and a network failure throws
            // IOException into the catch below.
            Response
                    <List<AdCheckDTO>> response = getApi().getMoreArticles(adId).execute();
            List<AdCheckDTO> adChecks = response.body();
            if (response.isSuccessful() && adChecks != null) {
                AdCheckDTO mptCheck = null;
                // Only the first entry with key "mpt" counts, and entries with any other key are
                // ignored.
                for (AdCheckDTO it : adChecks) {
                    if (Intrinsics.areEqual(it.getKey(), "mpt")) {
                        mptCheck = it;
                        break;
                    }
                }
                // The server flag means opted out, so it is inverted. optOut true gives false (no
                // user related ads), optOut false gives true, and a missing "mpt" entry or missing
                // optOut gives null.
                stackAdReply = mptCheck != null
                        ?
                            mptCheck.getOptOut()
                        :
                            null;
                if (stackAdReply != null) {
                    return !stackAdReply;
                }
                return null;
            }
        } catch (IOException e) {
            log.logError(e, "mobile check failed, using default logic for AdOpt");
        }
        // Reached on an unsuccessful reply, a null body or an IOException, and the caller then
        // keeps its stored flag.
        return null;
    }

    @Override
    public boolean execute2() {
        AdvertisingIdClient.Info adInfo;
        Boolean fetchedOptOut;
        try {
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
        } catch (Exception e) {
            log.logError(e, "System doesn't have Play Services");
            // Without advertising info there is nothing to compare, so the job ends as done and
            // the stored values stay unchanged.
            return true;
        }
        // Advertising id from prefs
        String adId = getPrefs().getAdvertisingId();
        // is user related ad from prefs
        boolean relatedStored = getPrefs().getUserRelatedAds();
        // A stored flag of true must pair with tracking not limited. Example: stored id "A" with
        // flag true, device id "A" with limit off gives true == true, so nothing is written or
        // started.
        if (Intrinsics.areEqual(adId, adInfo.getId()) && relatedStored == !adInfo.isLimitAdTrackingEnabled()) {
            // Everything's up to date, nothing to do.
            return true;
        }
        // Starts from the stored flag, so when the id changes and tracking is still allowed, the
        // old choice is kept.
        boolean relatedFetched = relatedStored;
        if (!adInfo.isLimitAdTrackingEnabled()) {
            // No advertising id stored yet, ask the endpoint for the flag
            if (adId.isEmpty()) {
                // A null reply (server failure or no "mpt" entry) leaves relatedFetched at the
                // stored value.
                fetchedOptOut = fetchAdOptFlag(adInfo.getId());
                if (fetchedOptOut != null) {
                    relatedFetched = fetchedOptOut;
                }
            }
        } else {
            relatedFetched = false; // Limit ad tracking is on
        }
        AppPreferences.PreferencesEditor editor = getPrefs().edit();
        String advId = adInfo.getId();
        // Save advertising id and user related ads
        editor.setAdvertisingId(advId).setUserRelatedAds(relatedFetched).apply();

        // The new values are already saved when the follow-up commands start. TValueCommand runs
        // only when user related ads ended up allowed.
        new AdOptSwitchCommand().start();
        if (relatedFetched) {
            new TValueCommand().start();
        }

        ServiceLocator.getApp().onAdSettingsChanged();

        // Reports success even when the server check failed.
        return true;
    }

    @Override
    public boolean needsNetwork() {
        return enabled;
    }

    @Override
    public int getJobId() {
        return priority;
    }


    public static final class AdOptCheckCommandCreator implements Parcelable.Creator<AdOptCheckCommand> {
        private AdOptCheckCommandCreator() {
            super();
        }

        /**
         * The creator writes and reads no fields, so a fresh instance is returned.
         */
        @Override
        public AdOptCheckCommand createFromParcel(Parcel parcel) {
            return new AdOptCheckCommand();
        }

        @Override
        public AdOptCheckCommand[] newArray(int size) {
            return new AdOptCheckCommand[size];
        }
    }

}
