/*
 * Inflates a layout with the ViewGroup as parent and runs a circular reveal from its center; each
 * function has a mask variant that fills defaults before delegating.
 */
package com.velvilor.medpage.extensions;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;

public final class ViewGroupKt {

	// attachToRoot falls back to false when bit 2 of the mask is set
	public static View inflateView$default(ViewGroup receiver, int layoutId, boolean attachToRoot, int i, Object obj) {
		if ((i & 2) != 0) {
			attachToRoot = false;
		}
		return inflateView(receiver, layoutId, attachToRoot);
	}

	public static final View inflateView(ViewGroup $receiver, int layoutId, boolean attachToRoot) {
		// The group is always passed as parent, so layout params come from it even when the
		// inflated view is not attached.
		View inflate = LayoutInflater.from($receiver.getContext()).inflate(layoutId, $receiver, attachToRoot);
		return inflate;
	}

	// Mask bits select the default radius (1) and duration (300 ms)
	public static void revealCircular$default(ViewGroup receiver, float initialRadius, long duration, int i, Object obj) {
		if ((i & 1) != 0) {
			initialRadius = 1.0f;
		}
		if ((i & 2) != 0) {
			duration = 300;
		}
		revealCircular(receiver, initialRadius, duration);
	}

	public static final void revealCircular(ViewGroup $receiver, float initialRadius, long duration) {
		// A group not attached to a window is skipped and gets no animation.
		if ($receiver.isAttachedToWindow()) {
			// The end radius is half the diagonal, reaching the corners: for 200 by 100 px,
			// hypot(100, 50) is about 111.8.
			ViewAnimationUtils.createCircularReveal($receiver, $receiver.getWidth() / 2, $receiver.getHeight() / 2, initialRadius, (float) Math.hypot(((double) 0.5f) * ((double) $receiver.getWidth()), ((double) 0.5f) * ((double) $receiver.getHeight()))).setDuration(duration).start();
		}
	}


}
