/*
 * Hosts either the post-test or the evaluation screen for one article, and finishes with a numeric
 * status plus the article id. When the bus reports the post-test answered, the activity swaps in
 * the evaluation screen. A back press on the post-test returns 0, a back press on the evaluation
 * returns 1, and an answered evaluation returns 2. Each of these paths goes through
 * finishWithResult.
 */
package com.velvilor.medpage.ui.posttest;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;

import com.velvilor.medpage.R;
import com.velvilor.medpage.events.EmptyEntity;
import com.velvilor.medpage.events.Stub;
import com.velvilor.medpage.sync.command.CmeTrackerCommand;
import com.velvilor.medpage.ui.MedPageActivity;
import com.squareup.otto.Subscribe;

/**
 * Host for posttest / evaluation screens
 */
public class PostTestActivity extends MedPageActivity {

	String currentFragmentTag;
	long articleId;
	boolean isEvaluation;

	Toolbar toolbar;

	public static final int REQUEST_CODE = 100;
	private static final String FRAGMENT_POST_TEST = "PostTestFragment";
	private static final String FRAGMENT_EVALUATION = "EvaluationFragment";

	private Fragment currentFragment;

	/**
	 * The post-test flag is inverted into the evaluation-only extra, so passing isPostTest false
	 * opens straight on the evaluation screen.
	 */
	public static void start(Context context, long articleId, boolean isPostTest) {
		PosttestActivity_.intent(context)
				.setArticleId(articleId)
				.setEvalOnly(!isPostTest)
				.startForResult(REQUEST_CODE);
	}

	/**
	 * The extras are written onto the launching intent itself, which is then handed back as the
	 * result data with RESULT_OK, even after a back press.
	 */
	public void finishWithResult(int status) {
		getIntent().putExtra("RESULT_POST_TEST_STATUS", status);
		getIntent().putExtra("RESULT_ARTICLE_ID", articleId);
		setResult(Activity.RESULT_OK, getIntent());

		// The command is started before finish so it is already running when the activity goes
		// away.
		new CmeTrackerCommand().start();

		finish();
	}

	@Override
	public String getScreenTitle() {
		return "PosttestActivity";
	}

	void showFragment() {
		setSupportActionBar(toolbar);
		// A null tag means nothing has been added yet; otherwise the fragment already held by the
		// manager is looked up by tag instead of adding a second copy.
		if (currentFragmentTag == null) {
			String newTag;
			if (isEvaluation) {
				currentFragment = EvaluationFragment.newInstance(articleId);
				newTag = FRAGMENT_EVALUATION;
			} else {
				currentFragment = PostTestFragment.newInstance(articleId);
				newTag = FRAGMENT_POST_TEST;
			}
			currentFragmentTag = newTag;
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, currentFragment, currentFragmentTag).commit();
		} else {
			currentFragment = getSupportFragmentManager().findFragmentByTag(currentFragmentTag);
		}
	}

	@Override
	public void onBackPressed() {
		int result;
		if (FRAGMENT_POST_TEST.equals(currentFragmentTag)) {
			result = 0;
		} else if (FRAGMENT_EVALUATION.equals(currentFragmentTag)) {
			result = 1;
		} else {
			// With no known screen showing, the default back behaviour applies and no status is
			// returned.
			super.onBackPressed();
			return;
		}

		finishWithResult(result);
	}

	@Subscribe
	public void onEvalAnsweredEvent(Stub event) {
		finishWithResult(2);
	}

	@Subscribe
	public void onPostTestAnsweredEvent(EmptyEntity stub) {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		// Only a post-test is removed before the evaluation is added in the same transaction, so
		// the container never holds both screens.
		if (currentFragmentTag.equals(FRAGMENT_POST_TEST)) {
			fragmentTransaction.remove(currentFragment);
		}

		currentFragment = EvaluationFragment.newInstance(articleId);
		currentFragmentTag = FRAGMENT_EVALUATION;
		fragmentTransaction.add(R.id.fragment_container, currentFragment, currentFragmentTag).commit();
	}
}
