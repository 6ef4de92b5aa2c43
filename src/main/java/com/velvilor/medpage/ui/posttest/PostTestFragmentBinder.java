/*
 * Wires PostTestFragment to its arguments, saved state and layout. onCreate makes this fragment's
 * notifier current, registers the fragment, reads articleId from the itemId argument and restores
 * answersMap and result, then calls super. Once the view exists, the notifier calls onViewChanged,
 * which binds the three views, hooks the submit button and calls initView to start loading
 * questions. sendResults is moved to a background thread, and the builder is how newInstance
 * creates instances with their arguments.
 */
package com.velvilor.medpage.ui.posttest;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.velvilor.medpage.R;
import com.velvilor.medpage.dto2.PosttestDTO;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;

/**
 * Posttest screen (question etc)
 */
public final class PostTestFragmentBinder extends PostTestFragment implements HasViews, OnViewChangedListener {

	private View rootView;
	private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

	public PostTestFragmentBinder() { }

	public static PostTestFragmentBuilder builder() {
		return new PostTestFragmentBuilder();
	}

	private void loadArguments() {
		Bundle args_ = getArguments();
		if(args_ != null) {
			if(args_.containsKey("itemId")) {
				articleId = args_.getLong("itemId");
			}
		}
	}

	private void injectAndRestore(Bundle savedInstanceState) {

		OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);//register for view change notifications

		loadArguments();

		restoreState(savedInstanceState);
	}

	private void restoreState(Bundle savedInstanceState) {
		if(savedInstanceState == null) return;

		// Either map may be missing from the bundle, which leaves the field null; initView then
		// creates a fresh result map.
		answersMap = (HashMap) savedInstanceState.getSerializable("answersMap");
		result = (HashMap) savedInstanceState.getSerializable("result");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The superclass view is used if it provides one; otherwise the posttest layout is
		// inflated without attaching it to the container.
		rootView = super.onCreateView(inflater, container, savedInstanceState);

		if (rootView == null) {
			rootView = inflater.inflate(R.layout.posttest_fragment, container, false);
		}

		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		OnViewChangedNotifier injector_ = OnViewChangedNotifier.replaceNotifier(injector);//set injector as current
		injectAndRestore(savedInstanceState);
		super.onCreate(savedInstanceState);
		// The previous notifier is put back, so registrations made during this fragment's creation
		// stay on this fragment's own notifier.
		OnViewChangedNotifier.replaceNotifier(injector_);//restore injector after call super
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Fires only after the view exists, so the view lookups in onViewChanged can find their
		// views.
		injector.notifyViewChanged((HasViews) this);//Fill fragment injected entities by view injections
	}

	@Override
	void sendResults(final PosttestDTO dto) {
		org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("",  0,  "") {
			@Override
			public void execute() {
				try {
					PostTestFragmentBinder.super.sendResults(dto);
				} catch (Throwable e) {
					// Errors on the background thread go to the default uncaught handler instead
					// of being dropped.
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	public void onViewChanged(HasViews view) {
		parentLayout = ((ViewGroup)view.internalFindViewById(R.id.posttest_parent_layout));
		questionsLayout = ((ViewGroup)view.internalFindViewById(R.id.posttest_questions_layout));
		submitButton = ((Button)view.internalFindViewById(R.id.posttest_submit_button));

		if (submitButton != null) {
			submitButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					PostTestFragmentBinder.this.submitAnswers();
				}
			});
		}

		// initView runs last, after the views it fills are bound.
		initView();
	}

	@SuppressWarnings({"BooleanMethodIsAlwaysInverted", "unchecked", "unused"})
	@Override
	public <T extends View> T internalFindViewById(int id) {
		if(rootView == null) return null;
		return (T) rootView.findViewById(id);
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// The superclass first refreshes answersMap from the question views, so the put below
		// saves the current selections.
		super.onSaveInstanceState(savedInstanceState);

		savedInstanceState.putSerializable("answersMap", answersMap);
		savedInstanceState.putSerializable("result", result);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// View fields are cleared here and reassigned on the next a(HasViews) pass.
		rootView = null;
		parentLayout = null;
		questionsLayout = null;
		submitButton = null;
	}

	public static class PostTestFragmentBuilder extends org.androidannotations.api.builder.FragmentBuilder<PostTestFragmentBuilder, PostTestFragment> {

		public PostTestFragment build() {
			PostTestFragmentBinder fragment_ = new PostTestFragmentBinder();
			fragment_.setArguments(args);
			return fragment_;
		}

		public PostTestFragmentBuilder itemId(long itemId) {
			// The key must match the one loadArguments reads.
			args.putLong("itemId", itemId);
			return this;
		}
	}
}
