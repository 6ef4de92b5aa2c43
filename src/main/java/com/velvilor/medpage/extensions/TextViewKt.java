/*
 * Focuses any View and then plays the shake animation resource on it, so the view holds focus
 * while it shakes.
 */
package com.velvilor.medpage.extensions;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.View;

import com.velvilor.medpage.R;

public final class TextViewKt {
	public static final void shake(View $receiver) {
		$receiver.requestFocus();
		Animation anim =  AnimationUtils.loadAnimation($receiver.getContext(), R.anim.shake);
		$receiver.startAnimation(anim);
	}
}
