/*
 * Fetches one page of MML news for a top category, maps it to NewsItem objects with FeedMapper,
 * and saves them through ItemListStore under topCatId. topCatId carries a base of 80000. The base
 * value itself selects all categories, and anything above it maps to the server's category number.
 * CREATOR reads the three constructor values back in the order writeToParcel writes them, with
 * full stored as 1 or 0.
 */
package com.velvilor.medpage.sync.command;

import android.os.Parcel;
import android.os.Parcelable;

import com.velvilor.medpage.content.NewsItem;
import com.velvilor.medpage.dto2.NewsResponse;
import com.velvilor.medpage.model.BaseModel;
import com.velvilor.medpage.provider.ItemListStore;
import com.velvilor.medpage.database.mapper.FeedMapper;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Synchronizes an MML channel
 */
public class MmlChannelCommand extends SyncCommand {
	public static final Parcelable.Creator<MmlChannelCommand> CREATOR = new Parcelable.Creator<MmlChannelCommand>() {
		public MmlChannelCommand create(Parcel parcel) {
			// Java evaluates arguments left to right, so these reads match the write order:
			// topCatId, listType, full.
			return new MmlChannelCommand(parcel.readInt(), parcel.readInt(), parcel.readInt() == 1);
		}

		@Override
		public MmlChannelCommand createFromParcel(Parcel parcel) {
			return create(parcel);
		}

		public MmlChannelCommand[] createArray(int i) {
			return new MmlChannelCommand[i];
		}

		@Override
		public MmlChannelCommand[] newArray(int i) {
			return createArray(i);
		}
	};

	private int topCatId;
	private int listType;
	private boolean full;

	public MmlChannelCommand(int topCatId, int newsListType, boolean full) {
		this.topCatId = topCatId;
		this.listType = newsListType;
		this.full = full;
	}

	@Override
	public boolean execute2() {
		String mmlTopcatId;
		// Example: topCatId 80007 sends "7", while 80000 sends "all" and the computed number is
		// not used.
		int number = topCatId - 80000;
		if (topCatId == 80000) {
			mmlTopcatId = "all";
		} else {
			mmlTopcatId = String.valueOf(number);
		}
		// listType 0 requests 20 items; any other value requests 40.
		int pageSize = listType == 0 ? 20 : 40;
		Call<NewsResponse> call = getApi().getMmlByTopcat(mmlTopcatId, listType, pageSize);
		try {
			Response<NewsResponse> response = call.execute();
			NewsResponse data = response.body();
			// A body with null data is treated like a failed response and only logged.
			if (response.isSuccessful() && data != null && data.data != null) {
				FeedMapper mapper = new FeedMapper();
				List<NewsItem> items = mapper.toFeedItems(data.data);
				ItemListStore store = new ItemListStore();
				// Items are stored under the full topCatId, not the offset number sent to the
				// server.
				store.saveQueue(items, topCatId, false);
				return true;
			} else {
				log.logVerbose("Mml topcatId = " + mmlTopcatId + " was not successful: " + response.raw());
			}
		} catch (IOException e) {
			log.logError(e, "Unable to update channel: " + topCatId);

		}
		return false;
	}

	@Override
	public boolean needsNetwork() {
		return true;
	}

	@Override
	public int getJobId() {
		// topCatId doubles as the job id, so each channel gets its own id.
		return topCatId;
	}

	@Override
	BaseModel createResult() {
		return null;
	}

	@Override
	String getName() {
		return "MmlChannelCommand";
	}

	@Override
	public boolean isSchedulerEnabled() {
		// Only the listType 0 variant is enabled for scheduling.
		return listType == 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeInt(topCatId);
		parcel.writeInt(listType);
		parcel.writeInt(full ? 1 : 0);
	}
}
