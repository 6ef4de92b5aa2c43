/*
 * Callbacks for a profiler listener: one snapshot on registration, then each change.
 */
package com.velvilor.medpage.profiler;

import android.util.SparseIntArray;

public interface ProfilerListener {
    void onSnapshot(SparseIntArray states);

    void onStateChanged(int jobId, int state);
}
