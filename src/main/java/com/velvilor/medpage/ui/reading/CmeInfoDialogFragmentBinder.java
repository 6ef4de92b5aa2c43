package com.velvilor.medpage.ui.reading;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.a.a.b.a_2;
import org.a.a.b.c;

public final class CmeInfoDialogFragmentBinder extends CmeInfoDialogFragment implements a_2 {

	private View contentView;
	private final c injector = new c();

	public CmeInfoDialogFragmentBinder() { }

	public static CmeInfoDialogFragmentBuilder builder() {
		return new CmeInfoDialogFragmentBuilder();
	}

	private void loadArguments() {
		// Keys must match the builder's; a missing key leaves textSize at 0 and cmeBody and
		// accreditorsLogo null.
		Bundle args_ = k();
		if(args_ != null) {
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

	private void injectArguments(Bundle savedInstanceState) {

		// savedInstanceState is not read; all state comes from the arguments.
		loadArguments();
	}

	@Override
	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView = super.a(inflater, container, savedInstanceState);

		return contentView;
	}

	@Override
	public void a(Bundle savedInstanceState) {
		c injector_ = c.a(injector);//set injector as current
		// Arguments load before super.a so the fields are set for anything it triggers.
		injectArguments(savedInstanceState);
		super.a(savedInstanceState);
		c.a(injector_);//restore injector after call super
	}

	@Override
	public void a(View view, Bundle savedInstanceState) {
		super.a(view, savedInstanceState);
		injector.a((a_2)this);//Fill fragment injected entities by view injections
	}

	@SuppressWarnings({"BooleanMethodIsAlwaysInverted", "unchecked", "unused"})
	@Override
	public <T extends View> T b(int id) {
		// Returns null until a(LayoutInflater, ...) stores contentView, and again after h clears
		// it.
		if(contentView == null) return null;
		return (T) contentView.findViewById(id);
	}

	@Override
	public void h() {
		super.h();

		contentView = null;
	}

	public static class CmeInfoDialogFragmentBuilder extends org.a.a.a.c<CmeInfoDialogFragmentBuilder, CmeInfoDialogFragment> {

		public CmeInfoDialogFragment build() {
			CmeInfoDialogFragmentBinder fragment_ = new CmeInfoDialogFragmentBinder();
			fragment_.g(a);
			return fragment_;
		}

		public CmeInfoDialogFragmentBuilder textSize(int textSize) {
			a.putInt("textSize", textSize);
			return this;
		}

		public CmeInfoDialogFragmentBuilder cmeBody(String cmeBody) {
			a.putString("cmeBody", cmeBody);
			return this;
		}

		public CmeInfoDialogFragmentBuilder accreditorsLogo(byte[] accreditorsLogo) {
			a.putByteArray("accreditorsLogo", accreditorsLogo);
			return this;
		}
	}
}
