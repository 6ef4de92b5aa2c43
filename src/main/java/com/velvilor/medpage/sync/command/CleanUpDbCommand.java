/*
 * Background sync job that asks ItemListStore to delete unreferenced rows and logs a verbose
 * message before and after the delete. It reports a job id of -5 and a latency of five minutes.
 * Its result model is null, so reportFailure in BaseCommand only logs for this job. Instances are
 * rebuilt from a Parcel without reading it.
 */
package com.velvilor.medpage.sync.command;

import android.os.Parcel;
import android.os.Parcelable;

import com.velvilor.medpage.model.BaseModel;
import com.velvilor.medpage.provider.ItemListStore;

/**
 * Job that deletes unreferenced rows from the item list store.
 */
public final class CleanUpDbCommand extends SyncCommand {

    public static final CleanUpDbCommandCreator CREATOR
            = new CleanUpDbCommandCreator();

    /**
     * Never assigned, so it stays false and needsNetwork reports that this command needs no network.
     */
    private boolean enabled;
    private final int priority = -5;
    /**
     * 5 * 60 * 1000 is 300000 milliseconds, five minutes, which getLatencyMillis returns.
     */
    private long timeoutMillis = 5 * 60 * 1000;

    @Override
    public boolean needsNetwork() {
        return enabled;
    }

    @Override
    public int getJobId() {
        return priority;
    }

    @Override
    protected long getLatencyMillis() {
        return timeoutMillis;
    }

    public String getCommandName() {
        return "CleanUpDbCommand";
    }

    @Override
    public String getName() {
        return getCommandName();
    }

    @Override
    public BaseModel createResult() {
        // createEmptyResult returns null, so the double cast yields a null BaseModel without a
        // ClassCastException.
        return (BaseModel) (Object) createEmptyResult();
    }

    public Void createEmptyResult() {
        return null;
    }

    @Override
    public boolean execute2() {
        log.logVerbose(getCommandName(), "CleanUp started");

        new ItemListStore().deleteUnreferenced();

        log.logVerbose(getCommandName(), "CleanUp finished");
        // Returns true once the delete call returns; an exception thrown by deleteUnreferenced
        // leaves execute2 before this line.
        return true;
    }

    public static final class CleanUpDbCommandCreator implements Parcelable.Creator<CleanUpDbCommand> {
        private CleanUpDbCommandCreator() {
        }

        @Override
        public CleanUpDbCommand createFromParcel(Parcel in) {
            // The parcel is not read, which matches BaseCommand.writeToParcel writing nothing.
            return new CleanUpDbCommand();
        }

        @Override
        public CleanUpDbCommand[] newArray(int size) {
            return new CleanUpDbCommand[size];
        }
    }
}
