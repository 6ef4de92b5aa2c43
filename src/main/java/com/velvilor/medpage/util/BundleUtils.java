package com.velvilor.medpage.util;

import android.os.Bundle;

import java.util.Map;

public final class BundleUtils {
    private BundleUtils() {
    }

    /** A Bundle of the map's entries as strings; null for a null map. */
    public static Bundle toBundle(Map<String, String> map) {
        if (map == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        return bundle;
    }
}
