/*
 * Turns key-value pairs into a Bundle, choosing the typed put method from each value's runtime
 * class.
 */
package com.velvilor.medpage.extensions;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

import kotlin.Pair;

public final class BundleKt {
	/** A Bundle of the pairs, each value put under its key by its type. */
	@SafeVarargs
	public static Bundle pairsToBundle(Pair<String, ? extends Object>... pairs) {
		Bundle bundle = new Bundle(pairs.length);
		// Pairs are put in order, so a repeated key keeps its last value.
		for (Pair<String, ? extends Object> pair : pairs) {
			String key = pair.getFirst();
			Object value = pair.getSecond();
			// The order of checks matters: String comes before CharSequence, Bundle comes before
			// Parcelable because Bundle is Parcelable, and Parcelable comes before Serializable. A
			// Short or Byte has no branch of its own and goes to putSerializable. A null value is
			// stored as a null String, and any other type throws IllegalArgumentException.
			if (value == null) bundle.putString(key, null);
			else if (value instanceof String) bundle.putString(key, (String) value);
			else if (value instanceof Integer) bundle.putInt(key, (Integer) value);
			else if (value instanceof Long) bundle.putLong(key, (Long) value);
			else if (value instanceof Boolean) bundle.putBoolean(key, (Boolean) value);
			else if (value instanceof Double) bundle.putDouble(key, (Double) value);
			else if (value instanceof Float) bundle.putFloat(key, (Float) value);
			else if (value instanceof CharSequence) bundle.putCharSequence(key, (CharSequence) value);
			else if (value instanceof Bundle) bundle.putBundle(key, (Bundle) value);
			else if (value instanceof Parcelable) bundle.putParcelable(key, (Parcelable) value);
			else if (value instanceof Serializable) bundle.putSerializable(key, (Serializable) value);
			else throw new IllegalArgumentException("Illegal value type " + value.getClass() + " for key \"" + key + "\"");
		}
		return bundle;
	}
}
