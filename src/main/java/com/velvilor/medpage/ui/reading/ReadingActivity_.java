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
import com.squareup.a.h;
import org.a.a.b.a_2;
import org.a.a.b.b_2;
import org.a.a.b.c;

import java.util.ArrayList;

public final class ReadingActivity_ extends ReadingActivity implements a_2, b_2 {

	private final c injector = new c();

	public ReadingActivity_() { }

	public static ReadingActivityBuilder builder(Context context) {
		return new ReadingActivityBuilder(context);
	}

	private void injectAndRestore(Bundle savedInstanceState) {

		c.a((b_2) this);//register for view change notifications

		// Reads intent extras; only keys that are present overwrite fields.
		findContentView();

		restoreState(savedInstanceState);
	}

	private void restoreState(Bundle savedInstanceState) {
		if(savedInstanceState == null) return;

		// Keys must match onSaveInstanceState; "wasPlaying" holds selectedId.
		currentIndex = savedInstanceState.getInt("currentItemPosition");
		selectedId = savedInstanceState.getLong("wasPlaying");
	}

	private void findContentView() {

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
	public void a(a_2 view) {
		pager = ((ViewPager)view.b(R.id.items_view_pager));
		toolbar = ((Toolbar)view.b(R.id.toolbar_widget));
		// setupViews runs only after pager and toolbar are assigned.
		setupViews();
	}

	@SuppressWarnings({"BooleanMethodIsAlwaysInverted", "unchecked", "unused"})
	@Override
	public <T extends View> T b(int id) {
		// No null guard: lookups go straight to the activity.
		return (T) findViewById(id);
	}

	@Override
	void speakItem(final boolean voiceIn) {
		org.a.a.a_2.a(new org.a.a.a_2.a_3("",  0,  "") {
			@Override
			public void a() {
				try {
					ReadingActivity_.super.speakItem(voiceIn);
				} catch (Throwable e) {
					// Exceptions from speakItem are passed to the default uncaught exception
					// handler.
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	@h
	public void onCommentsRequested(final PageItem item) {
		super.onCommentsRequested(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		c injector_ = c.a(injector);//set injector as current
		// Extras and saved state load before super.onCreate so it sees them; the content view is
		// set after the previous injector is restored.
		injectAndRestore(savedInstanceState);
		super.onCreate(savedInstanceState);
		c.a(injector_);//restore injector after call super
		setContentView(R.layout.activity_reading);
	}

	@Override
	@h
	public void onInAppNavigation(final PositionHolder position) {
		super.onInAppNavigation(position);
	}

	@Override
	@h
	public void onPipEvent(final ExpandedFlag expandedFlag) {
		super.onPipEvent(expandedFlag);
	}

	@Override
	@h
	public void onPostTest(final UserFlag flag) {
		super.onPostTest(flag);
	}

	@Override
	@h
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
	@h
	public void onTtsCheckedEvent(final VisibilityFlag ttsFlag) {
		super.onTtsCheckedEvent(ttsFlag);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Each setContentView variant rebinds through injector, so any layout change reassigns
		// pager and toolbar and reruns setupViews.
		injector.a((a_2)this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		injector.a((a_2)this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		injector.a((a_2)this);
	}

	@Override
	public void setIntent(Intent newIntent) {
		super.setIntent(newIntent);
		// A new intent re-reads extras; keys missing from it leave earlier values in place.
		findContentView();
	}

	@Override
	void refreshOptionsMenu() {
		org.a.a.b_2.a("", new Runnable() {
			@Override
			public void run() {
				ReadingActivity_.super.refreshOptionsMenu();
			}
		}, 0);
	}

	public static class ReadingActivityBuilder extends org.a.a.a.a_2<ReadingActivityBuilder> {

		private Fragment fragment;
		private android.support.v4.app.i supportFragment;

		public ReadingActivityBuilder(Context context) {
			super(context, ReadingActivity_.class);
		}

		public ReadingActivityBuilder selectedItem(long selectedItem) {
			return super.a("selectedItem", selectedItem);
		}

		public ReadingActivityBuilder channelTopCat(String channelTopCat) {
			return super.a("channelTopCat", channelTopCat);
		}

		public ReadingActivityBuilder items(ArrayList<Long> items) {
			return super.a("items", items);
		}

		@Override
		public org.a.a.a.e a(int requestCode) {
			// Launch precedence: support fragment, then platform fragment, then an Activity
			// context with the request code; any other Context starts without a result and ignores
			// requestCode.
			if (supportFragment != null) {
				supportFragment.a(c, requestCode);
			} else {
				if (fragment != null) {
					fragment.startActivityForResult(c, requestCode, a);
				} else {
					if (b instanceof Activity) {
						android.support.v4.app.a_2.a(((Activity) b), c, requestCode, a);
					} else {
						b.startActivity(c, a);
					}
				}
			}
			return new org.a.a.a.e(b);
		}
	}
}
