/*
 * Shows the post-test questions for one article, keeps one answer per question and submits them.
 * initView starts a loader whose rows for the article, ordered by row_number, become a
 * PostTestDefinition; displayQuestions turns that into question views. Answer callbacks fill
 * result, onCorrectAnswer toggles the submit button, and submitAnswers queues the answers and
 * posts an EmptyEntity on the event bus so the host activity can switch screens. Selections
 * survive recreation through answersMap, which is keyed by question position.
 */
package com.velvilor.medpage.ui.posttest;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.gson.Gson;
import com.velvilor.medpage.R;
import com.velvilor.medpage.content.PostTestDefinition;
import com.velvilor.medpage.content.PostTestQuestionDefinition;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.data.DatabaseMapper;
import com.velvilor.medpage.dto2.PosttestDTO;
import com.velvilor.medpage.events.EmptyEntity;
import com.velvilor.medpage.provider.CmeTrackerStore;
import com.velvilor.medpage.sync.command.RecordPosttestResultCommand;
import com.velvilor.medpage.ui.MedPageFragment;
import com.velvilor.medpage.ui.views.PostTestQuestionView;
import com.velvilor.medpage.utils.TextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Posttest screen (question etc)
 */
public class PostTestFragment extends MedPageFragment implements PostTestQuestionView.AnswerListener {

	long articleId;

	ViewGroup parentLayout;
	ViewGroup questionsLayout;
	Button submitButton;

	private List<PostTestQuestionView> questionViews = new ArrayList<PostTestQuestionView>();
	/**
	 * Filled only when state is saved; keys are question positions and values are the selected
	 * indexes of that question view.
	 */
	HashMap<Integer, ArrayList<Integer>> answersMap;
	/**
	 * Maps each question id to the first answer id chosen for it.
	 */
	HashMap<String, String> result;

	/**
	 * Each call records a post-test start in analytics, and the id travels as the itemId argument
	 * that becomes articleId.
	 */
	public static Fragment newInstance(final long tblLinkId) {
		ServiceLocator.getAnalytics().trackCmePosttestStart(tblLinkId);
		return PostTestFragmentBinder.builder().itemId(tblLinkId).build();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// The snapshot is taken before the superclass saves, so a subclass that writes answersMap
		// after calling super stores the current selections.
		answersMap = collectAnswers();
		super.onSaveInstanceState(savedInstanceState);
	}

	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, ArrayList<Integer>> collectAnswers() {
		HashMap<Integer, ArrayList<Integer>> results = new HashMap<Integer, ArrayList<Integer>>();
		for (int i=0; i<questionViews.size(); i++) {
			PostTestQuestionView view = questionViews.get(i);
			results.put(i, view.getSelectedIndex());
		}
		return results;
	}

	void sendResults(PosttestDTO dto) {
		Gson gson = ServiceLocator.getGson();
		String id = String.valueOf(dto.getTbid());
		// The DTO is queued as JSON under its tbid before the record command starts, so the
		// command can find it in the offline queue.
		new CmeTrackerStore().addOfflineQueue(gson.toJson(dto), id, 1);

		new RecordPosttestResultCommand().start();
	}

	protected void displayQuestions(PostTestDefinition postTestDefinition) {
		int maxQuestions = postTestDefinition.getQuestions().size();
		questionViews = new ArrayList<PostTestQuestionView>(maxQuestions);
		Integer counter = 0;
		for (PostTestQuestionDefinition postTestQuestion : postTestDefinition.getQuestions()) {
			PostTestQuestionView view = new PostTestQuestionView(getActivity());
			view.setPostTestQuestion(postTestQuestion);
			view.setListener(this);
			// Restores by position: the third question view gets answersMap entry 2. counter only
			// advances when a map exists.
			if (answersMap != null) view.setSelectedAnswers(answersMap.get(counter++));
			questionViews.add(view);
			questionsLayout.addView(view);
		}
		// Runs once after building so the submit button reflects any restored answers; with no
		// questions every check passes and the button shows.
		onCorrectAnswer();
		parentLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * store answers
	 */
	@Override
	public void onAnswerSelected(String questionId, String answerId) {
		// Only the first answer per question is kept; a later selection for the same id is ignored
		// because the stored id is no longer empty.
		if (TextUtil.isEmptyText(result.get(questionId))) {
			result.put(questionId, answerId);
		}
	}

	void submitAnswers() {
		List<PosttestDTO.PosttestAnswer> answers = new ArrayList<PosttestDTO.PosttestAnswer>();
		// Answers follow the HashMap's iteration order, not the order of the questions.
		for (String questionId : result.keySet()) {
			PosttestDTO.PosttestAnswer postTestAnswer = new PosttestDTO.PosttestAnswer(questionId, result.get(questionId));
			answers.add(postTestAnswer);
		}
		final PosttestDTO dto = new PosttestDTO(articleId, answers);

		sendResults(dto);

		// Posted as soon as sendResults returns, which can be before the queued write finishes
		// when sendResults hands its work to another thread.
		ServiceLocator.getEventBus().post(new EmptyEntity());
		ServiceLocator.getAnalytics().trackCmePosttestComplete(articleId);
	}

	void initView() {
		// A map restored from saved state is kept, so answers already chosen are not lost.
		if (result == null) result = new HashMap<String, String>();
		getActivity().setTitle(R.string.post_test_title);
		getLoaderManager().restartLoader(12345, Bundle.EMPTY, loaderCallbacks);
	}

	private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
		@Override
		public Loader<Cursor> onCreateLoader(int id, Bundle arg) {
			String[] selectionArguments = new String[]{String.valueOf(articleId)};
			return new CursorLoader(getActivity(), CmeTrackerStore.postTestUri,
					null,
					"article_id=?",
					selectionArguments,
					"row_number");
		}

		@Override
		public void onLoaderReset(Loader<Cursor> loader) {
		}

		@Override
		public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
			// displayQuestions only runs when a cursor arrives; onLoaderReset keeps no cursor
			// reference, so it has nothing to release.
			if (data != null) {
				displayQuestions(DatabaseMapper.readQuiz(articleId, data));
			}
		}
	};

	@Override
	public void onCorrectAnswer() {
		boolean allAnswered = true;
		for (PostTestQuestionView view : questionViews) {
			allAnswered &= view.isAnswered();
		}

		submitButton.setVisibility(allAnswered ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public String getScreenName() {
		return "PostTestFragment";
	}
}
