/*
 * Reads launch extras and saved state into ReadingActivity's fields, binds the pager and toolbar,
 * and adjusts threading and bus registration. onCreate loads the items, channelTopCat and
 * selectedItem extras and the saved position, calls super, then sets the activity_reading layout.
 * Every setContentView overload notifies listeners, so onViewChanged binds the views and runs
 * setupViews once the layout exists. speakItem runs on a background thread and refreshOptionsMenu
 * on the UI thread. ReadingActivityBuilder puts the same extras into the launching intent.
 */
package com.velvilor.medpage.ui.reading;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import com.velvilor.medpage.R;
import com.velvilor.medpage.model.IdHolder;
import com.velvilor.medpage.model.PageItem;
import com.velvilor.medpage.model.UserFlag;
import com.velvilor.medpage.events.ExpandedFlag;
import com.velvilor.medpage.events.PositionHolder;
import com.velvilor.medpage.events.VisibilityFlag;
import com.squareup.otto.Subscribe;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.ArrayList;

public final class ReadingActivity_ extends ReadingActivity implements HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

	public ReadingActivity_() { }

	public static ReadingActivityBuilder builder(Context context) {
		return new ReadingActivityBuilder(context);
	}

	private void injectAndRestore(Bundle savedInstanceState) {

		OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);//register for view change notifications

		findContentView();

		restoreState(savedInstanceState);
	}

	private void restoreState(Bundle savedInstanceState) {
		if(savedInstanceState == null) return;

		// These keys are the ones onSaveInstanceState writes: currentIndex comes from
		// currentItemPosition and selectedId from wasPlaying.
		currentIndex = savedInstanceState.getInt("currentItemPosition");
		selectedId = savedInstanceState.getLong("wasPlaying");
	}

	private void findContentView() {

		// Called from onCreate and from setIntent, so a new intent replaces itemIds, contentKey
		// and startItemId; any key missing from that intent leaves the earlier value in place.
		Bundle args_ = getIntent().getExtras();
		if(args_ != null) {
			if(args_.containsKey("items")) {
				itemIds = (ArrayList)args_.getSerializable("items");
			}
			if(args_.containsKey("channelTopCat")) {
				contentKey = args_.getString("channelTopCat");
			}
			if(args_.containsKey("selectedItem")) {
				startItemId = args_.getLong("selectedItem");
			}
		}
	}

	@Override
	public void onViewChanged(HasViews view) {
		pager = ((ViewPager)view.internalFindViewById(R.id.items_view_pager));
		toolbar = ((Toolbar)view.internalFindViewById(R.id.toolbar_widget));
		// setupViews runs after pager and toolbar are bound, and again after each later
		// setContentView call.
		setupViews();
	}

	@SuppressWarnings({"BooleanMethodIsAlwaysInverted", "unchecked", "unused"})
	@Override
	public <T extends View> T internalFindViewById(int id) {
		// Searches the activity's window, so it returns null until a layout is set.
		return (T) findViewById(id);
	}

	@Override
	void speakItem(final boolean voiceIn) {
		org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("",  0,  "") {
			@Override
			public void execute() {
				try {
					ReadingActivity_.super.speakItem(voiceIn);
				} catch (Throwable e) {
					// Errors from the background task go to the default uncaught handler instead
					// of being dropped.
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	@Subscribe
	public void onCommentsRequested(final PageItem item) {
		super.onCommentsRequested(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		OnViewChangedNotifier injector_ = OnViewChangedNotifier.replaceNotifier(injector);//set injector as current
		injectAndRestore(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(injector_);//restore injector after call super
		// The layout is set after super.onCreate and after the extras and saved state were read,
		// so setupViews sees those fields; the notification it triggers goes straight to this
		// activity's injector.
		setContentView(R.layout.activity_reading);
	}

	@Override
	@Subscribe
	public void onInAppNavigation(final PositionHolder position) {
		super.onInAppNavigation(position);
	}

	@Override
	@Subscribe
	public void onPipEvent(final ExpandedFlag expandedFlag) {
		super.onPipEvent(expandedFlag);
	}

	@Override
	@Subscribe
	public void onPostTest(final UserFlag flag) {
		super.onPostTest(flag);
	}

	@Override
	@Subscribe
	public void onReadingNavigation(final IdHolder id) {
		super.onReadingNavigation(id);
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);

		savedInstanceState.putInt("currentItemPosition", currentIndex);
		savedInstanceState.putLong("wasPlaying", selectedId);
	}

	@Override
	@Subscribe
	public void onTtsCheckedEvent(final VisibilityFlag ttsFlag) {
		super.onTtsCheckedEvent(ttsFlag);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		injector.notifyViewChanged((HasViews)this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		injector.notifyViewChanged((HasViews)this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		injector.notifyViewChanged((HasViews)this);
	}

	@Override
	public void setIntent(Intent newIntent) {
		super.setIntent(newIntent);
		findContentView();
	}

	@Override
	void refreshOptionsMenu() {
		// Whatever thread calls this, the superclass method is handed to the UI thread as a task.
		org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				ReadingActivity_.super.refreshOptionsMenu();
			}
		}, 0);
	}

	public static class ReadingActivityBuilder extends org.androidannotations.api.builder.ActivityIntentBuilder<ReadingActivityBuilder> {

		private Fragment fragment;
		private android.support.v4.app.Fragment supportFragment;

		public ReadingActivityBuilder(Context context) {
			super(context, ReadingActivity_.class);
		}

		public ReadingActivityBuilder selectedItem(long selectedItem) {
			return super.extra("selectedItem", selectedItem);
		}

		public ReadingActivityBuilder channelTopCat(String channelTopCat) {
			return super.extra("channelTopCat", channelTopCat);
		}

		public ReadingActivityBuilder items(ArrayList<Long> items) {
			return super.extra("items", items);
		}

		@Override
		public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
			// A support fragment takes priority, then a platform fragment, then an Activity
			// context; a plain Context starts the activity without a request code, so no result
			// comes back.
			if (supportFragment != null) {
				supportFragment.startActivityForResult(intent, requestCode);
			} else {
				if (fragment != null) {
					fragment.startActivityForResult(intent, requestCode, lastOptions);
				} else {
					if (context instanceof Activity) {
						android.support.v4.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
					} else {
						context.startActivity(intent, lastOptions);
					}
				}
			}
			return new org.androidannotations.api.builder.PostActivityStarter(context);
		}
	}
}
