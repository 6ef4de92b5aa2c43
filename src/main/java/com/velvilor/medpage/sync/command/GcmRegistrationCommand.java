/*
 * Gets the current push token from GcmHelper and sends it to the server only when it differs from
 * the token last saved in prefs. It then subscribes the token to topics and copies the current
 * session id into the GCM session id pref. registerToken saves the new token only after a
 * successful response, so a failed upload leaves the old token stored and the next run sends it
 * again. Any exception in run is logged verbosely and swallowed.
 */
package com.velvilor.medpage.sync.command;

import android.os.Parcel;

import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.model.BaseModel;
import com.velvilor.medpage.utils.GcmHelper;

import java.io.IOException;
import java.util.Date;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Response;

public final class GcmRegistrationCommand extends BaseCommand {
	public static final Creator CREATOR = new Creator();

	private void registerToken(String token) {
		boolean debug = getPrefs().getDebugMode();
		// The user id and debug flag are read from prefs at call time and sent together with the
		// token.
		Call<kotlin.Unit> call =
				getApi().updateInstallation(getPrefs().getUserId(), token, debug);
		try {
			Response<kotlin.Unit> response = call.execute();
			if (response.isSuccessful()) {
				// Both edits sit in one editor, so the queue timestamp and the stored token change
				// together.
				getPrefs().edit()
						.markAlertsQueueUpdated(new Date())
						.setGcmCurrentToken(token)
						.apply();
			}
		} catch (IOException e) {
			reportFailure("network error", e);
		}
	}

	public Void getNullTask() {
		return null;
	}

	public String getLabel() {
		return "GCMRegistrationCommand";
	}

	@Override
	public BaseModel createResult() {
		return (BaseModel) (Object) getNullTask();
	}

	@Override
	public String getName() {
		return getLabel();
	}

	@Override
	public void run() {
		log.logVerbose("registering GCM...");
		try {
			String token = GcmHelper.INSTANCE.getToken();
			String oldToken = getPrefs().getGcmCurrentToken();

			// Objects.equals treats two nulls as equal, so a null token with no stored token skips
			// the upload.
			if (!Objects.equals(token, oldToken)) {
				registerToken(token);
			}

			GcmHelper.INSTANCE.subscribeTopics(token);

			log.logVerbose("Device registered, registration ID = " + token);
			// Reached once registerToken returns, whether or not the upload succeeded.
			getPrefs().edit().setGcmSessionId(getPrefs().getSessionId()).apply();

		} catch (Exception e) {
			log.logVerbose(e, "Failed to complete token refresh");
		}
	}

	public static final class Creator implements android.os.Parcelable.Creator<GcmRegistrationCommand> {
		public GcmRegistrationCommand create(Parcel parcel) {
			return new GcmRegistrationCommand();
		}

		@Override
		public GcmRegistrationCommand createFromParcel(Parcel parcel) {
			return create(parcel);
		}

		public GcmRegistrationCommand[] createArray(int i) {
			return new GcmRegistrationCommand[i];
		}

		@Override
		public GcmRegistrationCommand[] newArray(int i) {
			return createArray(i);
		}
	}
}
