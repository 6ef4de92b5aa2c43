/*
 * Loads one page of a channel's news items and stores them. Offset 0 looks the channel up locally,
 * reads its feed URL and updates the channel's details. Any other offset asks the server for
 * PAGE_SIZE items starting at that offset. The items then replace or join the stored ones, and a
 * related-articles refresh is started.
 */
package com.velvilor.medpage.sync.command;

import android.os.Parcel;
import android.os.Parcelable;

import com.velvilor.medpage.content.NewsItem;
import com.velvilor.medpage.content.NewsItemDTO;
import com.velvilor.medpage.datamodel.Channel;
import com.velvilor.medpage.dto2.LatestNewsItemsDTO;
import com.velvilor.medpage.dto2.MoreNewsItemsDTO;
import com.velvilor.medpage.model.BaseModel;
import com.velvilor.medpage.provider.ChannelDataStore;
import com.velvilor.medpage.provider.ItemListStore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Synchronizes a news channel: offset 0 reads the channel's feed from its URL, a larger offset
 * pages further through GetMoreNewsItems. With refresh, the channel's stored items are replaced.
 */
public class UpdateChannelCommand extends SyncCommand {
	private static final int PAGE_SIZE = 20;

	public static final Parcelable.Creator<UpdateChannelCommand> CREATOR = new Parcelable.Creator<UpdateChannelCommand>() {
		@Override
		public UpdateChannelCommand createFromParcel(Parcel parcel) {
			// Reads channelId, offset and refresh in the order writeToParcel writes them; refresh
			// travels as 1 or 0.
			return new UpdateChannelCommand(parcel.readInt(), parcel.readInt(), parcel.readInt() == 1);
		}

		@Override
		public UpdateChannelCommand[] newArray(int i) {
			return new UpdateChannelCommand[i];
		}
	};

	private final int channelId;
	private final int offset;
	private final boolean refresh;

	public UpdateChannelCommand(int channelId, int offset, boolean refresh) {
		this.channelId = channelId;
		this.offset = offset;
		this.refresh = refresh;
	}

	@Override
	public boolean execute2() {
		try {
			List<NewsItemDTO> found;
			if (offset == 0) {
				ChannelDataStore channels = new ChannelDataStore();
				Channel channel = channels.getChannel(String.valueOf(channelId));
				// An unknown channel fails without any network call.
				if (channel == null) return false;
				Response<LatestNewsItemsDTO> response = getApi().fetchUrlData(channel.getChannelUrl()).execute();
				LatestNewsItemsDTO latest = response.body();
				if (!response.isSuccessful() || latest == null || latest.getItems() == null) return false;
				// Channel details are saved only once the feed has an item list.
				channels.updateChannelDetails(latest);
				found = latest.getItems();
			} else {
				// For example, offset 40 asks for 20 items starting at 40.
				Response<MoreNewsItemsDTO> response = getApi().getMoreNewsItems(channelId, offset, PAGE_SIZE).execute();
				MoreNewsItemsDTO more = response.body();
				if (!response.isSuccessful() || more == null || more.getChannel() == null
						|| more.getChannel().getItems() == null) return false;
				found = more.getChannel().getItems();
			}
			List<NewsItem> items = new ArrayList<>();
			for (NewsItemDTO dto : found) {
				items.add(dto.getItem());
			}
			ItemListStore store = new ItemListStore();
			// Every failure returns before this point, so a failed refresh leaves the old items
			// stored.
			if (refresh) store.deleteChannelItems(channelId);
			store.saveQueue(items, channelId, false);
			// The new items' related articles and key concepts follow.
			new RefreshRelatedArticlesCommand().start();
			return true;
		} catch (IOException e) {
			log.logError(e, "Unable to update channel: " + channelId);
		}
		return false;
	}

	@Override
	public boolean needsNetwork() {
		return true;
	}

	@Override
	public int getJobId() {
		// The channel id doubles as the job id, so two commands for the same channel carry the
		// same id whatever their offsets.
		return channelId;
	}

	@Override
	BaseModel createResult() {
		return null;
	}

	@Override
	String getName() {
		return "UpdateChannelCommand";
	}

	/** The first page is a scheduled job; further pages run at once. */
	@Override
	public boolean isSchedulerEnabled() {
		return offset == 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeInt(channelId);
		parcel.writeInt(offset);
		parcel.writeInt(refresh ? 1 : 0);
	}
}
