/*
 * Fetches the t value for the master user id, not the plain user id, and stores it in the
 * preferences. A failed response, an empty body or an I/O error returns false and leaves the
 * stored value as it was.
 */
package com.velvilor.medpage.sync.command;

import android.os.Parcel;
import android.os.Parcelable;

import com.velvilor.medpage.dto.TValueDTO;
import com.velvilor.medpage.model.BaseModel;

import java.io.IOException;

import retrofit2.Response;

/** Fetches the user's ad-targeting t value and keeps it in the preferences. */
public final class TValueCommand extends SyncCommand {
	/**
	 * Nothing is written to the parcel, so restoring means creating a fresh instance.
	 */
	public static final Parcelable.Creator<TValueCommand> CREATOR = new Parcelable.Creator<TValueCommand>() {
		@Override
		public TValueCommand createFromParcel(Parcel parcel) {
			return new TValueCommand();
		}

		@Override
		public TValueCommand[] newArray(int i) {
			return new TValueCommand[i];
		}
	};

	@Override
	public boolean execute2() {
		try {
			Response<TValueDTO> response = getApi().getUserTValue(getPrefs().getMasterUserId()).execute();
			TValueDTO value = response.body();
			if (!response.isSuccessful() || value == null) return false;
			getPrefs().edit().setTValue(value.getTValue()).apply();
			return true;
		} catch (IOException e) {
			log.logError(e, "Unable to load the t value");
		}
		return false;
	}

	@Override
	public boolean needsNetwork() {
		return true;
	}

	@Override
	public int getJobId() {
		return -13;
	}

	@Override
	BaseModel createResult() {
		return null;
	}

	@Override
	String getName() {
		return "TValueCommand";
	}
}
