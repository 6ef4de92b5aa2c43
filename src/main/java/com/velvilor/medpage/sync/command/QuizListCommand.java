/*
 * Fetches the quiz list for the current user and marks every returned item as item type 3 with
 * free access. It then saves the list through ItemListStore. It returns true only on a 2xx
 * response with a body; an IOException is logged and yields false.
 */
package com.velvilor.medpage.sync.command;

import android.os.Parcel;

import com.velvilor.medpage.content.NewsItem;
import com.velvilor.medpage.model.BaseModel;
import com.velvilor.medpage.provider.ItemListStore;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Downloads General quizzes list
 */
public final class QuizListCommand extends SyncCommand {
	/**
	 * The Creator reads nothing from the parcel because both fields are constants set in the
	 * constructor.
	 */
	public static final Creator CREATOR = new Creator();
	private final int jobId;
	private final boolean needsNetwork;

	public QuizListCommand() {
		jobId = 70006;
		needsNetwork = true;
	}

	/**
	 * Changes the items in place and returns the same list; an empty list passes through
	 * unchanged.
	 */
	private List<NewsItem> markAsQuiz(List<NewsItem> list, int itemType) {
		for (NewsItem next : list) {
			next.setItemType(itemType);
			next.setFreeAccess(true);
		}
		return list;
	}

	@Override
	public boolean execute2() {
		try {
			Call<List<NewsItem>> call = getApi().getQuizList(getPrefs().getUserId());
			Response<List<NewsItem>> response = call.execute();
			if (response.isSuccessful() && response.body() != null) {
				List<NewsItem> list = markAsQuiz(response.body(), 3);
				ItemListStore store = new ItemListStore();
				// Stored under 70006, the same value as jobId, so the saved list and the job share
				// one key.
				store.saveQueue(list, 70006, false);
				return true;
			}
		} catch (IOException e) {
			log.logError(e, "Unable to update QuizList");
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
		return "QuizListCommand";
	}

	public Void getVoidTask() {
		return null;
	}

	public static final class Creator implements android.os.Parcelable.Creator<QuizListCommand> {
		public QuizListCommand create(Parcel parcel) {
			return new QuizListCommand();
		}

		@Override
		public QuizListCommand createFromParcel(Parcel parcel) {
			return create(parcel);
		}

		public QuizListCommand[] createArray(int i) {
			return new QuizListCommand[i];
		}

		@Override
		public QuizListCommand[] newArray(int i) {
			return createArray(i);
		}
	}
}
