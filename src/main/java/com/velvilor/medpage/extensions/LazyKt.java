/*
 * Creates a Kotlin Lazy whose initializer runs on first access; under mode NONE, concurrent first
 * reads could run it more than once.
 */
package com.velvilor.medpage.extensions;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;

public final class LazyKt {
	// Lazy value without synchronization
	public static final <T> Lazy<T> lazyNone(kotlin.jvm.functions.Function0<? extends T> initializer) {
		return kotlin.LazyKt.lazy(LazyThreadSafetyMode.NONE, initializer);
	}
}
