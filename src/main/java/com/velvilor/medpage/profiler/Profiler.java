/*
 * Tracks background jobs by id: updateState stores each job's latest state and appends a
 * timestamped, named entry to that job's history list. One listener, held weakly, hears every
 * change and receives a copy of all latest states when it registers. updateState and setListener
 * lock the instance, while getHistory reads without the lock and hands back the stored list
 * itself. The Companion turns command ids into readable labels.
 */
package com.velvilor.medpage.profiler;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.util.Pair;
import android.util.SparseArray;
import android.util.SparseIntArray;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class Profiler {
    /**
     * Weak, so registering does not keep the listener alive; it starts empty, so no callbacks
     * happen until setListener is called.
     */
    private WeakReference<ProfilerListener> listener = new WeakReference<>((ProfilerListener)null);
    private final SparseIntArray states = new SparseIntArray();
    private final SparseArray<ArrayList<Pair<String, Long>>> history = new SparseArray<>();
    public static final Profiler.Companion Companion = new Profiler.Companion((DefaultConstructorMarker)null);

    /**
     * Only codes 1, 2, 5, 10 and 20 have names; every other value maps to UNKNOWN.
     */
    private final String stateName(int state) {
        String name;
        switch(state) {
            case 1:
                name = "SCHEDULED";
                break;
            case 2:
                name = "IN PROGRESS";
                break;
            case 5:
                name = "RESCHEDULED";
                break;
            case 10:
                name = "FINISHED";
                break;
            case 20:
                name = "STOPPED";
                break;
            default:
                name = "UNKNOWN";
        }

        return name;
    }

    /**
     * Runs only from updateState, inside its lock, and calls the listener while that lock is still
     * held.
     */
    private final void recordHistory(int jobId, int state) {
        String name = this.stateName(state);
        ArrayList<Pair<String, Long>> list = this.getHistory(jobId);
        if (list == null) {
            list = new ArrayList<>();
        }

        // Wall-clock milliseconds; the timeline view subtracts the first entry's time from these.
        list.add(new Pair<>(name, System.currentTimeMillis()));
        // Putting the list back is what stores a newly created list; for an existing one it
        // re-stores the same object.
        this.history.put(jobId, list);
        ProfilerListener listener1 = this.listener.get();
        if (listener1 != null) {
            listener1.onStateChanged(jobId, state);
        }

    }

    public final ArrayList<Pair<String, Long>> getHistory(int jobId) { return this.history.get(jobId); }

    /**
     * The states map keeps only the latest state per job, while the history keeps every step.
     */
    public final synchronized void updateState(int jobId, int state) {
        this.states.put(jobId, state);
        this.recordHistory(jobId, state);
    }

    public final void setListener(ProfilerListener listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        SparseIntArray snapshot;
        // Swapping the listener and cloning the states in one locked block means every update is
        // either already in the snapshot or later reported to this listener through
        // onStateChanged.
        synchronized (this) {
            this.listener = new WeakReference<>(listener);
            snapshot = this.states.clone();
        }
        // Passes a copy of the profiler's map taken under its lock.
        listener.onSnapshot(snapshot);
    }

    public static final class Companion {
        /**
         * Fixed ids are matched first, then three ranges overwrite the label: 42 gives Update
         * Channel Id = 42, 80012 gives Mml Channel id = 12, and 90005 gives Reading Room Id = 5.
         * No fixed id lies in a range, so 70002 stays Featured Cme; 0, 90000, -1, -4 and unlisted
         * ids from 70000 to 79999 stay Unknown Command.
         */
        public final String describeCommand(int commandId) {
            String commandName = "Unknown Command";
            if (commandId == -16) {
                commandName = "Dmu Download";
            } else if (commandId == -17) {
                commandName = "Comments Queue";
            } else if (commandId == -18) {
                commandName = "Comments recommendation Queue";
            } else if (commandId == -19) {
                commandName = "Comments notification change Queue";
            } else if (commandId == -20) {
                commandName = "Advertising Opt Switch";
            } else if (commandId == -21) {
                commandName = "Advertising Opt Check";
            } else if (commandId == -15) {
                commandName = "Regwall Update";
            } else if (commandId == -14) {
                commandName = "Related Articles Update";
            } else if (commandId == -13) {
                commandName = "T Value";
            } else if (commandId == -12) {
                commandName = "Reading Room List";
            } else if (commandId == -11) {
                commandName = "Mml Topcats";
            } else if (commandId == -10) {
                commandName = "Download Missing Items";
            } else if (commandId == -9) {
                commandName = "Comments Notification";
            } else if (commandId == -8) {
                commandName = "Record Posttest Result";
            } else if (commandId == -7) {
                commandName = "Record Eval Result";
            } else if (commandId == -6) {
                commandName = "CME Tracker";
            } else if (commandId == -5) {
                commandName = "Clean Up Db";
            } else if (commandId == -3) {
                commandName = "Alerts Update";
            } else if (commandId == -2) {
                commandName = "Alerts List";
            } else if (commandId == 70002) {
                commandName = "Featured Cme";
            } else if (commandId == 70003) {
                commandName = "Saved Items Sync";
            } else if (commandId == 70005) {
                commandName = "Survey List";
            } else if (commandId == 70006) {
                commandName = "Quiz List";
            } else if (commandId == 70007) {
                commandName = "Search";
            }
            if (1 <= commandId && 69999 >= commandId) {
                commandName = "Update Channel Id = " + commandId;
            } else if (80000 <= commandId && 89999 >= commandId) {
                commandName = "Mml Channel id = " + (commandId - 80000);
            } else if (commandId > 90000) {
                commandName = "Reading Room Id = " + (commandId - 90000);
            }
            return commandName;
        }

        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
