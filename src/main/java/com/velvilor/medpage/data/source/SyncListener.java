/*
 * Receives sync start, per-job progress and finish events, and reports status and progress.
 */
package com.velvilor.medpage.data.source;

public interface SyncListener {

    void onSyncStarted();

    void onSyncProgress(long jobId);

    int getStatus();

    int getProgress();

    void onSyncFinished();
}
