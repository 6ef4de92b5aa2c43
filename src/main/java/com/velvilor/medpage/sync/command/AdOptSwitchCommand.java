/*
 * Sends the stored related-ads choice to the server as an opt-in or opt-out for the stored
 * advertising id. It returns true only for a successful response. It holds no fields, so the
 * parcel creator rebuilds it without reading any data.
 */
package com.velvilor.medpage.sync.command;

import android.os.Parcel;
import android.os.Parcelable;

import com.velvilor.medpage.app.AppPreferences;
import com.velvilor.medpage.dto.AdOptDTO;
import com.velvilor.medpage.model.BaseModel;

import java.io.IOException;

import retrofit2.Response;

/** Tells the ad server the user's choice on related ads: opt in or out for the advertising id. */
public final class AdOptSwitchCommand extends SyncCommand {
	public static final Parcelable.Creator<AdOptSwitchCommand> CREATOR = new Parcelable.Creator<AdOptSwitchCommand>() {
		@Override
		public AdOptSwitchCommand createFromParcel(Parcel parcel) {
			return new AdOptSwitchCommand();
		}

		@Override
		public AdOptSwitchCommand[] newArray(int i) {
			return new AdOptSwitchCommand[i];
		}
	};

	@Override
	public boolean execute2() {
		AppPreferences prefs = getPrefs();
		String advertisingId = prefs.getAdvertisingId();
		try {
			// The choice and the id are read from prefs when the command runs, not when it is
			// built, so a queued command sends the latest values.
			Response<AdOptDTO> response = (prefs.getUserRelatedAds()
					? getApi().optIn(advertisingId) : getApi().optOut(advertisingId)).execute();
			return response.isSuccessful();
		} catch (IOException e) {
			// A network failure is logged and yields false; a non-success response also yields
			// false, without logging.
			log.logError(e, "Unable to switch the ad opt-out");
		}
		return false;
	}

	@Override
	public boolean needsNetwork() {
		return true;
	}

	@Override
	public int getJobId() {
		return -20;
	}

	@Override
	BaseModel createResult() {
		return null;
	}

	@Override
	String getName() {
		return "AdOptSwitchCommand";
	}
}
