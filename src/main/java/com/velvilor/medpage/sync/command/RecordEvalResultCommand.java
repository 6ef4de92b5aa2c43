/*
 * Uploads stored eval responses kept in a CmeTrackerStore. Each entry returned by getEntries(2)
 * has its second value posted to the API. On success, the entry is put back with 2, its position
 * is saved as the last eval result in preferences, and a CmeTrackerCommand is started.
 */
package com.velvilor.medpage.sync.command;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Pair;

import com.velvilor.medpage.model.BaseModel;
import com.velvilor.medpage.model.SearchModel;
import com.velvilor.medpage.provider.CmeTrackerStore;
import com.velvilor.medpage.data.source.PlaylistStore;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public final class RecordEvalResultCommand extends SyncCommand {

    public static final CommandCreator CREATOR = new CommandCreator();

    private final PlaylistStore pendingResults = new CmeTrackerStore();

    @Override public BaseModel createResult() {
        return (BaseModel) getResult();
    }

    @Override public boolean execute2() {

        // An empty store makes no calls and returns true.
        for (Pair<String, String> pair : pendingResults.getEntries(2)) {

            Call<Void> call = getApi().recordEvalResponses(pair.second);

            try {
                Response<Void> response = call.execute();

                // An unsuccessful response leaves the entry as it was and moves on to the next
                // one.
                if (response.isSuccessful()) {
                    pendingResults.put(pair.first, 2);
                    // start fetch of new cme list
                    int pos = pendingResults.indexOf(pair.first);
                    getPrefs().edit().setLastEvalResult(pos).apply();
                    new CmeTrackerCommand().start();
                }

            } catch (IOException ex) {
                BaseCommand.log.logError(ex, "Error sending postTest result");
                // An IOException ends the loop, so the remaining entries wait for a later run and
                // the command reports failure.
                return false;
            }

        }

        return true;
    }

    @Override public boolean needsNetwork() {
        return true;
    }

    @Override public String getName() {
        return getCommandName();
    }

    public String getCommandName() {
        return "RecordEvalResultCommand";
    }

    public SearchModel getResult() {
        // Each call returns a new SearchModel, which createResult casts to BaseModel.
        return new SearchModel();
    }

    @Override public int getJobId() {
        return -7;
    }

    public static final class CommandCreator implements Parcelable.Creator<RecordEvalResultCommand> {

        @Override public RecordEvalResultCommand createFromParcel(Parcel source) {
            return new RecordEvalResultCommand();
        }

        @Override public RecordEvalResultCommand[] newArray(int size) {
            return new RecordEvalResultCommand[size];
        }

    }

}
