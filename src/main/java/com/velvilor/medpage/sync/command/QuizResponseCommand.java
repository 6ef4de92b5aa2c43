/*
 * Posts a user's answer to one quiz. On a 2xx response it writes the returned choice counts to
 * NewsItemStore and marks the survey as answered, both keyed by submittedAt. Any exception,
 * including one from the store, is logged and swallowed, so run never reports failure. The fields
 * are parceled in the order quizId, answerId, submittedAt, and CREATOR reads them back in that
 * order.
 */
package com.velvilor.medpage.sync.command;

import android.os.Parcel;
import android.os.Parcelable;

import com.velvilor.medpage.content.Choice;
import com.velvilor.medpage.model.BaseModel;
import com.velvilor.medpage.provider.NewsItemStore;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Submits the answer to the quiz
 */
public class QuizResponseCommand extends BaseCommand {
	public static final Parcelable.Creator<QuizResponseCommand> CREATOR = new Parcelable.Creator<QuizResponseCommand>() {
		public QuizResponseCommand create(Parcel parcel) {
			return new QuizResponseCommand(parcel.readInt(), parcel.readInt(), parcel.readLong());
		}

		@Override
		public QuizResponseCommand createFromParcel(Parcel parcel) {
			return create(parcel);
		}

		public QuizResponseCommand[] createArray(int i) {
			return new QuizResponseCommand[i];
		}

		@Override
		public QuizResponseCommand[] newArray(int i) {
			return createArray(i);
		}
	};

	private int quizId;
	private int answerId;
	private long submittedAt;


	public QuizResponseCommand(int quizId, int answerId, long submittedAt) {
		this.quizId = quizId;
		this.answerId = answerId;
		this.submittedAt = submittedAt;
	}

	@Override
	BaseModel createResult() {
		return null;
	}

	@Override
	String getName() {
		return "QuizResponseCommand";
	}

	@Override
	public void run() {
		// The API takes answerId before quizId, the reverse of the constructor order.
		Call<List<Choice>> call = getApi().postQuizResponse(getPrefs().getUserId(), answerId, quizId);
		try {
			Response<List<Choice>> response = call.execute();
			if (response.isSuccessful()) {
				NewsItemStore store = new NewsItemStore();
				// Only the status is checked, not the body, and the counts are written before the
				// survey is marked as answered.
				store.updateChoiceCounts(submittedAt, response.body());
				store.submitSurveyResponse(submittedAt, quizId);
				log.logVerbose(getName(), "quiz response was submitted");
			}
		} catch (Exception e) {
			log.logError(e, "sending quiz response failed");
		}
	}


	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeInt(quizId);
		parcel.writeInt(answerId);
		parcel.writeLong(submittedAt);
	}
}
