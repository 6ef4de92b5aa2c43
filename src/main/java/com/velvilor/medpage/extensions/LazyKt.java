package com.velvilor.medpage.extensions;

import a.d_2;
import a.e_2;
import a.g_2;

/**
 * Use this only where the value is read from a single thread.
 */
public final class LazyKt {
	// Lazy value without synchronization
	public static final <T> d_2<T> lazyNone(a.e.a.a_2<? extends T> initializer) {
		return e_2.a(g_2.NONE, initializer);
	}
}
