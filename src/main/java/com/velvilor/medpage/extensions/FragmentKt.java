package com.velvilor.medpage.extensions;

import a.i_2;

import android.widget.Toast;

import java.util.Arrays;

public final class FragmentKt {
	public static final <T extends android.support.v4.app.i> T withArguments(T receiver, i_2<String, ? extends Object>... params) {
		// The varargs array is copied before it is turned into a Bundle.
		receiver.g(BundleKt.pairsToBundle(Arrays.copyOf(params, params.length)));
		// The receiver is returned so the call can be chained.
		return receiver;
	}

	public static final void showToast(android.support.v4.app.i receiver, int resId) {
		// A duration of 0 is Toast.LENGTH_SHORT.
		Toast.makeText(receiver.m(), resId, 0).show();
	}
}
