/*
 * Provides view binding, argument reading and background submission for EvaluationFragment through
 * the AndroidAnnotations runtime. onCreate registers this fragment with its own
 * OnViewChangedNotifier and reads the item id. onViewCreated fires that notifier, and
 * onViewChanged then binds the views, wires the submit button and starts loading the form. The
 * builder writes the item id under the same "itemID" key that readArguments reads.
 */
package com.velvilor.medpage.ui.posttest;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvilor.medpage.R;
import com.velvilor.medpage.dto.EvalResultDTO;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InjectedEvaluationFragment extends EvaluationFragment implements HasViews, OnViewChangedListener {

    private View rootView;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    public static InjectedEvaluationFragment.FragmentBuilder builder() {
        return new InjectedEvaluationFragment.FragmentBuilder();
    }

    private void readArguments() {
        Bundle args = getArguments();
        if (args != null && args.containsKey("itemID")) {
            // If the key is missing, itemId keeps its default of 0.
            itemId = args.getLong("itemID");
        }
    }

    private void init(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the parent's view when it returns one; otherwise the evaluation layout is inflated.
        // internalFindViewById searches rootView.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.evaluation_fragment, container, false);
        }
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's own notifier is made current only while init runs, so
        // registerOnViewChangedListener attaches this fragment to it. The previous notifier is put
        // back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs once the view exists, so onViewChanged can find views and loadEvalForm can write
        // into them.
        onViewChangedNotifier.notifyViewChanged(this);
    }

    // Stores and syncs the result off the main thread
    @Override
    void submitResult(final EvalResultDTO result) {
        // The queue write and the sync command run off the main thread. A failure is passed to the
        // default uncaught-exception handler instead of staying inside the task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    InjectedEvaluationFragment.super.submitResult(result);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        questionsLayout = (ViewGroup) hasViews.internalFindViewById(R.id.questions_layout);
        titleView = (TextView) hasViews.internalFindViewById(R.id.title);
        articleTitleView = (TextView) hasViews.internalFindViewById(R.id.article_title);
        accreditorLogo = (ImageView) hasViews.internalFindViewById(R.id.accreditor_logo);
        subtitleView = (TextView) hasViews.internalFindViewById(R.id.subtitle);
        View submitButton = hasViews.internalFindViewById(R.id.eval_submit_button);
        // If the layout has no submit button, no click handler is set.
        if (submitButton != null) {
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InjectedEvaluationFragment.this.submitAnswers();
                }
            });
        }
        // Loading starts here, not in onCreate, because onLoadFinished writes into the views bound
        // just above.
        loadEvalForm();
    }

    @Override
    public <T extends View> T internalFindViewById(int resourceId) {
        // Before onCreateView and after onDestroyView there is no root view, so lookups return
        // null.
        if (rootView == null) {
            return null;
        }
        return (T) rootView.findViewById(resourceId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Dropping these references keeps the fragment from holding on to the destroyed view
        // hierarchy while it waits on the back stack.
        this.rootView = null;
        this.questionsLayout = null;
        this.titleView = null;
        this.articleTitleView = null;
        this.accreditorLogo = null;
        this.subtitleView = null;
    }

    public static class FragmentBuilder extends org.androidannotations.api.builder.FragmentBuilder<InjectedEvaluationFragment.FragmentBuilder, EvaluationFragment> {

        public EvaluationFragment build() {
            InjectedEvaluationFragment fragment = new InjectedEvaluationFragment();
            // Arguments set on the builder go into the fragment's arguments bundle, which the
            // framework restores when it recreates the fragment.
            fragment.setArguments(args);
            return fragment;
        }

        public InjectedEvaluationFragment.FragmentBuilder setItemId(long itemId) {
            args.putLong("itemID", itemId);
            return this;
        }
    }

}
