/*
 * Fetches CME tracker records one year at a time, from the year stored in preferences through the
 * current calendar year. Each year's items are stored, and the year and balance are saved to
 * preferences as it goes. A failed or empty response stops the loop but still posts a new
 * CommentModel event and returns true. An IOException is logged and returns false without posting.
 * Because the stored year is rewritten after each stored year, the next run starts again at the
 * last stored year and requests it again.
 */
package com.velvilor.medpage.sync.command;

import android.os.Parcel;
import android.os.Parcelable;

import com.velvilor.medpage.dto.CmeTrackerForYearDTO;
import com.velvilor.medpage.model.BaseModel;
import com.velvilor.medpage.model.CommentModel;
import com.velvilor.medpage.provider.CmeTrackerStore;

import java.io.IOException;
import java.util.Calendar;

import retrofit2.Response;

/**
 * Sync of CME tracker records, fetched one calendar year at a time from the last synced
 * year up to the current year.
 */
public final class CmeTrackerCommand extends SyncCommand {

    // Required field that makes Parcelables from a Parcel
    public static final CmeTrackerCommandCreator CREATOR
            = new CmeTrackerCommandCreator();

    private final boolean enabled = true;
    private final int priority = -6;
    /**
     * 5000 milliseconds, returned by getLatencyMillis.
     */
    private long timeoutMillis = 5000;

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
        return "CMETrackerCommand";
    }

    @Override
    public String getName() {
        return getCommandName();
    }

    @Override
    public BaseModel createResult() {
        // A new model is built on each call, so reportFailure gets its own instance to mark as not
        // loading and to carry the error message.
        return (BaseModel) createRequest();
    }

    public CommentModel createRequest() {
        return new CommentModel();
    }

    @Override
    public boolean execute2() {
        int cmeFirstYearSync = getPrefs().getCmeLastSyncYear();
        // If the stored year is Y and the current year is Y+2, the loop requests Y, Y+1 and Y+2;
        // if the stored year is later than the current year, no request is made.
        int lastPossibleYearToSync = Calendar.getInstance().get(Calendar.YEAR);

        for (int i = cmeFirstYearSync; i <= lastPossibleYearToSync; ++i) {
            try {
                Response<CmeTrackerForYearDTO> response = getApi().getCmeRecords(getPrefs().getUserId(), i).execute();
                if (response.isSuccessful() && response.body() != null
                        && response.body().getTracker() != null) {
                    CmeTrackerForYearDTO.Tracker cmeTrack = response.body().getTracker();
                    CmeTrackerStore store = new CmeTrackerStore();
                    // Items are stored under year i, and the preference is advanced before the
                    // next year is requested, so a later break or exception keeps the years
                    // already saved.
                    store.insertTrackers(cmeTrack.getItems(), i);
                    getPrefs().edit()
                            .setCmeLastSyncYear(i)
                            .setCmeBalance(String.valueOf(cmeTrack.getSum())).apply();
                } else {
                    // stop syncing further years, but still report what was stored
                    break;
                }
            } catch (IOException e) {
                log.logError(e, "Failed to get items for " + (i + 1));
                // Returning here skips the postEvent after the loop, unlike the break path, which
                // still posts.
                return false;
            }
        }
        // Reached when the loop completes or breaks, so listeners are told even when some years
        // were not fetched.
        postEvent(createRequest());
        return true;
    }

    public static final class CmeTrackerCommandCreator implements Parcelable.Creator<CmeTrackerCommand> {
        private CmeTrackerCommandCreator() {
        }

        @Override
        public CmeTrackerCommand createFromParcel(Parcel in) {
            return new CmeTrackerCommand();
        }

        @Override
        public CmeTrackerCommand[] newArray(int size) {
            return new CmeTrackerCommand[size];
        }
    }
}
