/*
 * Sends each queued alert status change to the server as its own request and rebuilds the queue
 * from the entries that failed. The queue lives in the preferences as a JSON array. execute2 reads
 * it, writes the remainder back and stamps the update time, so a later run sees only what is left.
 */
package com.velvilor.medpage.sync.command;

import android.os.Parcel;
import android.os.Parcelable;

import com.velvilor.medpage.model.BaseModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Date;

import retrofit2.Response;

/**
 * Sends the queued alert status changes ({"alertId", "newStatus"}) to the server. Those the
 * server did not take stay queued for the next run.
 */
public final class AlertsUpdateCommand extends SyncCommand {
	public static final Parcelable.Creator<AlertsUpdateCommand> CREATOR = new Parcelable.Creator<AlertsUpdateCommand>() {
		@Override
		public AlertsUpdateCommand createFromParcel(Parcel parcel) {
			return new AlertsUpdateCommand();
		}

		@Override
		public AlertsUpdateCommand[] newArray(int i) {
			return new AlertsUpdateCommand[i];
		}
	};

	@Override
	public boolean execute2() {
		// Entries that are not JSON objects are skipped, so they are dropped from the rewritten
		// queue. A missing key is sent as an empty string by optString.
		JSONArray queue = getPrefs().getAlertsQueue();
		JSONArray remaining = new JSONArray();
		String userId = getPrefs().getUserId();
		for (int i = 0; i < queue.length(); i++) {
			JSONObject status = queue.optJSONObject(i);
			if (status == null) continue;
			try {
				Response<Void> response = getApi().updateAlertStatus(userId, status.optString("alertId"),
						status.optString("newStatus")).execute();
				if (!response.isSuccessful()) remaining.put(status);
			} catch (IOException e) {
				log.logError(e, "Unable to update alert status");
				remaining.put(status);
			}
		}
		// This write happens on every run, even when every request failed. An empty queue is saved
		// as an empty array and the method returns true.
		getPrefs().edit().setAlertsQueue(remaining.toString()).markAlertsQueueUpdated(new Date()).apply();
		return remaining.length() == 0;
	}

	@Override
	public boolean needsNetwork() {
		return true;
	}

	@Override
	public int getJobId() {
		return -3;
	}

	@Override
	BaseModel createResult() {
		return null;
	}

	@Override
	String getName() {
		return "AlertsUpdateCommand";
	}
}
