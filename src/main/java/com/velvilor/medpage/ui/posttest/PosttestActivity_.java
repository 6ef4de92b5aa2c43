/*
 * Adds intent-extra reading, saving of the fragment tag, view binding and bus subscriptions on top
 * of PostTestActivity. onCreate registers the activity with its own notifier, then reads the
 * extras and the saved fragment tag before the parent's onCreate runs. It sets the layout last.
 * Every setContentView overload fires the notifier, which calls onViewChanged to bind the toolbar
 * and show the fragment. IntentBuilder writes the same "articleId" and "evalOnly" keys that
 * readIntentExtras reads.
 */
package com.velvilor.medpage.ui.posttest;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import com.velvilor.medpage.R;
import com.velvilor.medpage.events.EmptyEntity;
import com.velvilor.medpage.events.Stub;
import com.squareup.otto.Subscribe;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PosttestActivity_
    extends PostTestActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this activity's notifier makes init_ register the activity with it. The
        // previous notifier is restored before the layout is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The content view is set after super.onCreate, so onViewChanged and showFragment run only
        // once the parent is initialised.
        setContentView(R.layout.post_test_activity);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readIntentExtras();
        restoreFragmentTag(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // restoreFragmentTag reads this key back on recreation, before the parent's onCreate runs.
        outState.putString("currentFragmentTag", currentFragmentTag);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each content change binds the toolbar again and calls showFragment again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Keeps articleId and isEvaluation in step with a replacement intent. Extras missing from
        // the new intent leave the old values in place.
        readIntentExtras();
    }

    @Override
    @Subscribe
    public void onEvalAnsweredEvent(Stub event) {
        super.onEvalAnsweredEvent(event);
    }

    @Override
    @Subscribe
    public void onPostTestAnsweredEvent(EmptyEntity event) {
        super.onPostTestAnsweredEvent(event);
    }

    private void restoreFragmentTag(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            // On first launch the field keeps its default.
            return ;
        }
        currentFragmentTag = savedInstanceState.getString("currentFragmentTag");
    }

    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("articleId")) {
                articleId = ((long) extras_.getLong("articleId"));
            }
            if (extras_.containsKey("evalOnly")) {
                isEvaluation = extras_.getBoolean("evalOnly");
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar_widget));
        showFragment();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null until a content view has been set.
        return ((T) findViewById(id));
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<IntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment fragmentSupport;

        public IntentBuilder(Context context) {
            super(context, PosttestActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Chooses the launcher in this order: support fragment, then platform fragment, then
            // the context. The result goes back to whichever one started the activity.
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);

            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    // A context that is not an Activity cannot receive a result, so the intent is
                    // started plainly and requestCode is not used.
                    if (!(context instanceof Activity)) {
                        context.startActivity(intent, lastOptions);
                    } else {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder setArticleId(long articleId) {
            // The key must match the one readIntentExtras looks up.
            return super.extra("articleId", articleId);
        }

        public IntentBuilder setEvalOnly(boolean evalOnly) {
            return super.extra("evalOnly", evalOnly);
        }

    }

}
