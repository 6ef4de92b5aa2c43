/*
 * Runs one-time setup work. It fetches the profession list from the API and stores it through
 * ProfessionRepository, reports the device's Android ID to the server, marks the app as installed
 * in prefs when that report succeeds, and sets the rate prompt fourteen days ahead. execute2 takes
 * its return value only from the profession step. The installation and rate steps run either way
 * and do not change the result. The Creator rebuilds an instance without reading the parcel,
 * because the constructor fixes the job id and the network flag.
 */
package com.velvilor.medpage.sync.command;

import android.os.Parcel;
import android.provider.Settings;

import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.db.ProfessionRepository;
import com.velvilor.medpage.model.BaseModel;
import com.velvilor.medpage.dto.ProfessionDTO;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;

import retrofit2.Response;

/**
 * Perform initialization on first start of the app
 */
public final class FirstStartInitCommand extends SyncCommand {
	public static final Creator CREATOR = new Creator();
	private final int jobId;
	private final boolean needsNetwork;

	public FirstStartInitCommand() {
		// Constant job id shared by every instance, which is why nothing needs to be parceled.
		jobId = -15;
		needsNetwork = true;
	}

	@Override
	public boolean execute2() {
		boolean successful = false;
		// retrieve professions
		try {
			Response<List<ProfessionDTO>> response =
					getApi().getRegWallData().execute();
			// Requires both a 2xx status and a non-null body; otherwise successful stays false and
			// nothing is saved.
			if (response.isSuccessful() && response.body() != null) {
				List<ProfessionDTO> professions = response.body();
				ProfessionRepository repo = new ProfessionRepository();
				repo.saveProfessions(professions);
				successful = true;
			}
		} catch (IOException e) {
			log.logError(e, "RegWall command failed");
		}

		// register installation ID
		if (registerInstallation()) {
			getPrefs().edit().setInstalled().apply();
		}

		// Example: run at time T, the stored value is T plus 14 days, as epoch milliseconds from
		// Date.getTime.
		Calendar today = Calendar.getInstance();
		today.add(Calendar.DAY_OF_YEAR, 14);
		getPrefs().edit()
				.setAskToRate(today.getTime().getTime())
				.apply();

		return successful;
	}

	private boolean registerInstallation() {
		try {
			// Settings.Secure.ANDROID_ID is the platform's per-device identifier string, sent as
			// the installation id.
			String installationId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			Response<kotlin.Unit> response =
					 getApi().getInstallation(installationId).execute();
			return response.isSuccessful();
		} catch (IOException e) {
			log.logError(e, "recordInstallation failed");
			return false;
		}
	}

	@Override
	public boolean needsNetwork() {
		return needsNetwork;
	}

	@Override
	public int getJobId() {
		return jobId;
	}

	@Override
	public BaseModel createResult() {
		return (BaseModel) (Object) getVoidTask();
	}

	@Override
	public String getName() {
		return getLabel();
	}

	public String getLabel() {
		return "FirstStartInitCommand";
	}

	public Void getVoidTask() {
		return null;
	}

	public static final class Creator implements android.os.Parcelable.Creator<FirstStartInitCommand> {
		public FirstStartInitCommand create(Parcel parcel) {
			return new FirstStartInitCommand();
		}

		@Override
		public FirstStartInitCommand createFromParcel(Parcel parcel) {
			return create(parcel);
		}

		public FirstStartInitCommand[] createArray(int i) {
			return new FirstStartInitCommand[i];
		}

		@Override
		public FirstStartInitCommand[] newArray(int i) {
			return createArray(i);
		}
	}
}
