/*
 * Fragment helpers that store key/value pairs as the argument bundle and return the same fragment
 * for chaining, or show a toast from a string resource.
 */
package com.velvilor.medpage.extensions;

import kotlin.Pair;

import android.widget.Toast;

import java.util.Arrays;

public final class FragmentKt {
	public static final <T extends android.support.v4.app.Fragment> T withArguments(T receiver, Pair<String, ? extends Object>... params) {
		receiver.setArguments(BundleKt.pairsToBundle(Arrays.copyOf(params, params.length)));
		return receiver;
	}

	public static final void showToast(android.support.v4.app.Fragment receiver, int resId) {
		// Duration 0 is Toast.LENGTH_SHORT.
		Toast.makeText(receiver.getContext(), resId, 0).show();
	}
}
