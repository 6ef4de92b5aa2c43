/*
 * Fetches related articles for recent unread items, at most once a week. execute2 checks the
 * last-update time in preferences and asks ItemListStore for unread ids, passing one week ago as
 * the cut-off. It sends those ids to the server and stores the returned map, and only then moves
 * the last-update time to now. getLatencyMillis gives the scheduler a latency of 600000 ms.
 */
package com.velvilor.medpage.sync.command;

import android.os.Parcel;
import android.os.Parcelable;

import com.velvilor.medpage.dto.RelatedArticlesDTO;
import com.velvilor.medpage.model.BaseModel;
import com.velvilor.medpage.provider.ItemListStore;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

public final class RefreshRelatedArticlesCommand extends SyncCommand {
    private static final int priority = -14;

    private static final boolean enabled = true;

    private long intervalMillis = 600000L; // 10 Minutes
    public static final RefreshRelatedArticlesCommandCreator CREATOR = new RefreshRelatedArticlesCommandCreator();
    public RefreshRelatedArticlesCommand() {
        super();
    }

    @Override
    public boolean execute2() {
        long dluTime = getPrefs().getDluRelatedArticles();
        long currentTime = new Date().getTime();
        // 1000*3600*24*7 = 604,800,000 is computed in int arithmetic. It fits below
        // Integer.MAX_VALUE before being widened to long.
        long oneWeekInMillis = 1000 * 3600 * 24 * 7;
        // Refresh at most once a week.
        if (currentTime - oneWeekInMillis < dluTime) {
            // Example: a last update two days ago makes now minus seven days smaller than it, so
            // the job ends as done without a request.
            return true;
        }

        boolean result;
        long requestStartTime;
        ItemListStore repo = new ItemListStore();
        // The same one-week-back time passed to getUnreadIds is the cut-off for which unread ids
        // are sent.
        List<String> items = repo.getUnreadIds(requestStartTime = currentTime - oneWeekInMillis);
        // If all the articles are read, don't bother
        // hitting the endpoint
        if (items.isEmpty()) {
            return true;
        }
        try {
            Response<HashMap<String, RelatedArticlesDTO>> response = getApi().getRelatedArticles
                    (items).execute();
            if (response != null && response.isSuccessful()) {
                if (response.body() != null) {
                    HashMap<String, RelatedArticlesDTO> hashMap = response.body();
                    repo.insertRelatedArticles(hashMap);
                    // The timestamp is saved only after the articles are stored, so a failed reply
                    // leaves the old timestamp and the next run asks again.
                    getPrefs().edit().setDluRelatedArticles(currentTime).apply();
                    result = true;
                    return result;
                }
            }
        } catch (IOException e) {
            log.logError(e, "RefreshRelatedArticlesCommand failed due IOException");

            return false;
        }
        // Reached on a null response, an unsuccessful reply or a null body, and the timestamp
        // stays unchanged.
        return false;
    }

    @Override
    public boolean needsNetwork() {
        return enabled;
    }

    @Override
    public int getJobId() {
        return priority;
    }


    @Override
    public BaseModel createResult() {
        // createNoPayload returns null, so the result is null.
        return (BaseModel) (Object) createNoPayload();
    }


    @Override
    protected String getName() {

        return "RefreshRelatedArticlesCommand";
    }


    @Override
    protected long getLatencyMillis() {
        return intervalMillis; // 10 Minutes
    }

    protected Void createNoPayload() {
        return null;
    }


    public static final class RefreshRelatedArticlesCommandCreator implements Parcelable.Creator<RefreshRelatedArticlesCommand> {
        private RefreshRelatedArticlesCommandCreator() {
            super();
        }

        @Override
        public RefreshRelatedArticlesCommand createFromParcel(Parcel source) {
            return new RefreshRelatedArticlesCommand();
        }

        @Override
        public RefreshRelatedArticlesCommand[] newArray(int size) {
            return new RefreshRelatedArticlesCommand[size];
        }
    }

}
