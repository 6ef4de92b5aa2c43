/*
 * Fetches the user's alerts. Only a successful response with a body leads on to storing the list,
 * saving the counts and update time in prefs, and posting an ArticleModel event. A network failure
 * is reported and gives false.
 */
package com.velvilor.medpage.sync.command;

import android.os.Parcel;
import android.os.Parcelable;

import com.velvilor.medpage.dto2.Alert;
import com.velvilor.medpage.model.ArticleModel;
import com.velvilor.medpage.model.BaseModel;
import com.velvilor.medpage.provider.AlertDataStore;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import retrofit2.Response;

/** Replaces the stored alerts with the user's alerts from the server and updates their counts. */
public final class AlertsCommand extends SyncCommand {
	public static final Parcelable.Creator<AlertsCommand> CREATOR = new Parcelable.Creator<AlertsCommand>() {
		@Override
		public AlertsCommand createFromParcel(Parcel parcel) {
			return new AlertsCommand();
		}

		@Override
		public AlertsCommand[] newArray(int i) {
			return new AlertsCommand[i];
		}
	};

	@Override
	public boolean execute2() {
		try {
			Response<List<Alert>> response = getApi().getAlertList(getPrefs().getUserId()).execute();
			List<Alert> alerts = response.body();
			// A non-success response or a missing body ends here before the store or prefs are
			// touched.
			if (!response.isSuccessful() || alerts == null) return false;
			AlertDataStore store = new AlertDataStore();
			// onSyncFinished runs before insertAlerts; both calls go to the same store instance.
			store.onSyncFinished();
			store.insertAlerts(alerts);
			// The counts are read back from the store after the insert, so they come from the new
			// list, and they are saved as strings.
			getPrefs().edit()
					.setAlertsCount(String.valueOf(store.getStatus()))
					.setUnreadAlertsCount(String.valueOf(store.getProgress()))
					.markAlertsQueueUpdated(new Date())
					.apply();
			postEvent(new ArticleModel());
			return true;
		} catch (IOException e) {
			reportNetworkError(e);
		}
		return false;
	}

	@Override
	public boolean needsNetwork() {
		return true;
	}

	@Override
	public int getJobId() {
		return -2;
	}

	@Override
	BaseModel createResult() {
		return new ArticleModel();
	}

	@Override
	String getName() {
		return "AlertsCommand";
	}
}
