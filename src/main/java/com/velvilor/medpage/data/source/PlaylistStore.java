/*
 * Stores title-to-id entries, finds a value's index, clears, and returns string pairs per id.
 */
package com.velvilor.medpage.data.source;

import android.util.Pair;

import java.util.List;

public interface PlaylistStore {

    int indexOf(String value);

    void put(String title, int id);

    void clear();

    List<Pair<String, String>> getEntries(int id);

}
