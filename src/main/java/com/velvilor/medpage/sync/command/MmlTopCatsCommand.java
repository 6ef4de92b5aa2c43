/*
 * Downloads the MML top category list and replaces every stored top category through MmlTopcatDao
 * when the body reports success 1. execute2 returns true whenever the call completes without an
 * IOException, even when the status or the success flag caused the replace to be skipped. Only a
 * network exception yields false. The Creator reads nothing from the parcel because the job id and
 * network flag are constants.
 */
package com.velvilor.medpage.sync.command;

import android.os.Parcel;

import com.velvilor.medpage.model.BaseModel;
import com.velvilor.medpage.provider.MmlTopcatDao;
import com.velvilor.medpage.dto.MmlTopcatsDTO;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Synchronizes the MML top categories
 */
public final class MmlTopCatsCommand extends SyncCommand {
	public static final Creator CREATOR = new Creator();
	private final int jobId;
	private final boolean needsNetwork;

	public MmlTopCatsCommand() {
		// Fixed job id shared by every instance.
		jobId = -11;
		needsNetwork = true;
	}

	@Override
	public boolean execute2() {
		Call<MmlTopcatsDTO> call = getApi().getMptTopcats();
		try {
			Response<MmlTopcatsDTO> response = call.execute();
			MmlTopcatsDTO topCats = response.body();
			// The replace needs all three checks: a 2xx status, a non-null body and a success
			// field equal to 1.
			if (response.isSuccessful() && topCats != null && topCats.getSuccess() == 1) {
				MmlTopcatDao topcatDao = new MmlTopcatDao();
				topcatDao.replaceAll(topCats.getData());
			}
			return true;
		} catch (IOException e) {
			log.logError(e, "network error");
		}
		return false;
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
		return "MmlTopCatsCommand";
	}

	public Void getVoidTask() {
		return null;
	}

	public static final class Creator implements android.os.Parcelable.Creator<MmlTopCatsCommand> {
		public MmlTopCatsCommand create(Parcel parcel) {
			return new MmlTopCatsCommand();
		}

		@Override
		public MmlTopCatsCommand createFromParcel(Parcel parcel) {
			return create(parcel);
		}

		public MmlTopCatsCommand[] createArray(int i) {
			return new MmlTopCatsCommand[i];
		}

		@Override
		public MmlTopCatsCommand[] newArray(int i) {
			return createArray(i);
		}
	}
}
