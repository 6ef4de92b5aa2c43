/*
 * Hides the soft keyboard for the window holding the view, doing nothing when the input method
 * service is unavailable.
 */
package com.velvilor.medpage.extensions;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class ViewKt {
	public static final void hideKeyboard(View $receiver) {
		Context context = $receiver.getContext();
		InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputMethodManager != null) {
			// Flag 0 sets neither HIDE_IMPLICIT_ONLY nor HIDE_NOT_ALWAYS.
			inputMethodManager.hideSoftInputFromWindow($receiver.getWindowToken(), 0);
		}
	}
}
