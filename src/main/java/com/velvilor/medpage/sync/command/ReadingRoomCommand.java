/*
 * Refreshes one reading room when ReadingRoomDao reports it stale. It fetches the room's
 * TopCategory, writes it through the DAO, then asks ReadingRoomMoreCommand for more results for
 * the top category and for each subcategory. The top-category command runs inline with this
 * command's context, while each subcategory command is started on its own. A room that is not
 * stale returns true without any network call.
 */
package com.velvilor.medpage.sync.command;

import android.os.Parcel;

import com.velvilor.medpage.dto2.TopCategory;
import com.velvilor.medpage.model.BaseModel;
import com.velvilor.medpage.provider.ReadingRoomDao;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Reading room command
 */
public final class ReadingRoomCommand extends SyncCommand {
	public static final Creator CREATOR = new Creator();

	private final int roomId;
	private final int priority;
	private final boolean needsNetwork;

	public ReadingRoomCommand(int roomId) {
		this.roomId = roomId;
		// Example: roomId 5 gives job id 90005, keeping reading room ids in a range above 90000.
		this.priority = 90000 + this.roomId;
		this.needsNetwork = true;
	}

	private void syncRoom(TopCategory dto) {
		// A null body stops here, so no follow-up commands are created.
		if (dto == null) return;

		// 1. Load MoreResults just for the topCat
		ReadingRoomMoreCommand command = new ReadingRoomMoreCommand(dto.topCat, "", dto.sections.abstractSection.items.size(), 10, true);
		// Runs inline with this command's context, before any subcategory command is created.
		command.runWithContext(context);

		// 2. Run MoreResults commands for all subCats
		List<TopCategory.SubCategory> subCats = dto.subCats;
		// Builds a new list with the same subcategories in the same order, and the loop below
		// iterates that copy.
		List<TopCategory.SubCategory> cats = new ArrayList<>();
		for (int index = 0; index < subCats.size(); index++) {
			cats.add(dto.subCats.get(index));
		}
		for (TopCategory.SubCategory subCat : cats) {
			command = new ReadingRoomMoreCommand(dto.topCat, subCat.categoryId, subCat.sections.abstractSection.items.size(), 10, true);
			// Started on its own with start, unlike the inline runWithContext call for the top
			// category.
			command.start();
		}
	}

	@Override
	public boolean execute2() {
		String commandId = String.valueOf(roomId);
		ReadingRoomDao dao = new ReadingRoomDao();
		// Passing the room id as a string makes it the key for both the staleness check and the
		// write.
		if (!dao.isStale(commandId)) return true;

		Call<TopCategory> call = getApi().getReadingRoom(commandId);
		try {
			Response<TopCategory> response = call.execute();
			if (response.isSuccessful()) {
				TopCategory dto = response.body();
				dao.writeCategory(dto, commandId);
				syncRoom(dto);
			}
			// Returns true for any completed response, including a non-2xx one, so only an
			// IOException gives false.
			return true;
		} catch (IOException e) {
			log.logError(e, getLabel() + " failed");
		}
		return false;
	}

	@Override
	public boolean needsNetwork() {
		return needsNetwork;
	}

	@Override
	public int getJobId() {
		return priority;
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
		return "ReadingRoomCommand";
	}

	public Void getVoidTask() {
		return null;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Only roomId is parceled. The constructor recomputes the job id and network flag from
		// it.
		dest.writeInt(roomId);
	}

	public static final class Creator implements android.os.Parcelable.Creator<ReadingRoomCommand> {
		public ReadingRoomCommand create(Parcel source) {
			// Reads the single int that writeToParcel wrote.
			int roomId = source.readInt();
			return new ReadingRoomCommand(roomId);
		}

		@Override
		public ReadingRoomCommand createFromParcel(Parcel source) {
			return create(source);
		}

		public ReadingRoomCommand[] createArray(int size) {
			return new ReadingRoomCommand[size];
		}

		@Override
		public ReadingRoomCommand[] newArray(int size) {
			return createArray(size);
		}

	}
}
