/*
 * Copies cmeBody, textSize and accreditorsLogo from fragment arguments into
 * CmeInfoDialogFragment's fields during onCreate, before super.onCreate and therefore before the
 * dialog is built. Its builder writes the same three keys. It keeps the view from onCreateView for
 * id lookups until the view is destroyed.
 */
package com.velvilor.medpage.ui.reading;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CmeInfoDialogFragmentBinder extends CmeInfoDialogFragment implements HasViews {

	private View contentView;
	private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

	public CmeInfoDialogFragmentBinder() { }

	public static CmeInfoDialogFragmentBuilder builder() {
		return new CmeInfoDialogFragmentBuilder();
	}

	private void loadArguments() {
		Bundle args_ = getArguments();
		if(args_ != null) {
			// Each field is read only when its key is present, so a missing argument leaves the
			// field's default: null text, size 0 and no logo.
			if(args_.containsKey("cmeBody")) {
				cmeBody = args_.getString("cmeBody");
			}
			if(args_.containsKey("textSize")) {
				textSize = args_.getInt("textSize");
			}
			if(args_.containsKey("accreditorsLogo")) {
				accreditorsLogo = args_.getByteArray("accreditorsLogo");
			}
		}
	}

	/**
	 * savedInstanceState is not used here; all state comes back from the arguments, which the
	 * fragment keeps across recreation.
	 */
	private void injectArguments(Bundle savedInstanceState) {

		loadArguments();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView = super.onCreateView(inflater, container, savedInstanceState);

		return contentView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The shared notifier is swapped for this fragment's own while the arguments load and the
		// superclass creates, and the previous one is put back afterwards.
		OnViewChangedNotifier injector_ = OnViewChangedNotifier.replaceNotifier(injector);//set injector as current
		injectArguments(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(injector_);//restore injector after call super
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		injector.notifyViewChanged((HasViews)this);//Fill fragment injected entities by view injections
	}

	@SuppressWarnings({"BooleanMethodIsAlwaysInverted", "unchecked", "unused"})
	@Override
	public <T extends View> T internalFindViewById(int id) {
		// Lookups return null before a view exists or after onDestroyView clears it.
		if(contentView == null) return null;
		return (T) contentView.findViewById(id);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		contentView = null;
	}

	public static class CmeInfoDialogFragmentBuilder extends org.androidannotations.api.builder.FragmentBuilder<CmeInfoDialogFragmentBuilder, CmeInfoDialogFragment> {

		public CmeInfoDialogFragment build() {
			CmeInfoDialogFragmentBinder fragment_ = new CmeInfoDialogFragmentBinder();
			fragment_.setArguments(args);
			return fragment_;
		}

		public CmeInfoDialogFragmentBuilder textSize(int textSize) {
			args.putInt("textSize", textSize);
			return this;
		}

		public CmeInfoDialogFragmentBuilder cmeBody(String cmeBody) {
			args.putString("cmeBody", cmeBody);
			return this;
		}

		public CmeInfoDialogFragmentBuilder accreditorsLogo(byte[] accreditorsLogo) {
			args.putByteArray("accreditorsLogo", accreditorsLogo);
			return this;
		}
	}
}
