/*
 * Runs a server search for the term stored in preferences and saves the items found. execute2
 * reads the term and calls searchRemote. It stores the items only if the stored term has not
 * changed in the meantime, and repeats until a search finishes with the term still current. It
 * then posts a PagedSearchModel event carrying the result count and the term the server sent back.
 */
package com.velvilor.medpage.sync.command;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Pair;

import com.velvilor.medpage.content.NewsItem;
import com.velvilor.medpage.content.NewsItemDTO;
import com.velvilor.medpage.dto2.SearchResult;
import com.velvilor.medpage.model.BaseModel;
import com.velvilor.medpage.model.PagedSearchModel;
import com.velvilor.medpage.provider.ChannelItemDao;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Sends the search term to the server and stores the results.
 */

public class RemoteSearchCommand extends SyncCommand {

    public static final Parcelable.Creator<RemoteSearchCommand> CREATOR = new Parcelable.Creator<RemoteSearchCommand>() {
        @Override
        public RemoteSearchCommand createFromParcel(Parcel parcel) {
            return new RemoteSearchCommand();
        }

        @Override
        public RemoteSearchCommand[] newArray(int i) {
            return new RemoteSearchCommand[i];
        }
    };

    /**
     * Returns the server's term with the mapped items. When the call throws, the reply is
     * unsuccessful or the body is null, it returns the input term with null.
     */
    private Pair<String, List<NewsItem>> searchRemote(String term) {
        Call<SearchResult> responseCall = getApi().searchNewsItems(term, getPrefs().getUserId());
        ArrayList<NewsItem> items = null;
        try {
            Response<SearchResult> response = responseCall.execute();
            if (response.isSuccessful()) {
                SearchResult body = response.body();
                if (body != null) {
                    List<NewsItemDTO> results = body.getResults();
                    items = new ArrayList<>(results.size());

                    for (NewsItemDTO it : results) {
                        items.add(it.getItem());
                    }
                    // The pair carries the server's version of the term. execute2 compares against
                    // its own local term, not this one.
                    term = body.getSearchTerm();
                }
            } else {
                // Only unsuccessful replies are reported through reportFailure, while exceptions
                // below are just logged.
                reportFailure("Search failed for term:" + term, null);
            }
        } catch (Exception e) {
            log.logWarning(e, "Could not fetch search response");
        }

        return new Pair<String, List<NewsItem>>(term, items);

    }

    private String getSearchTerm() {
        return getPrefs().getSearchTerm();
    }

    @Override
    public boolean execute2() {
        ChannelItemDao repo = new ChannelItemDao();
        String term;
        Pair<String, List<NewsItem>> results;
        List<NewsItem> items;
        // Search again if the stored term changed while the request ran
        do {
            term = getSearchTerm();
            results = searchRemote(term);
            items = results.second;
            // Example: the user types "flu", then "flux" while the "flu" request runs. "flu" no
            // longer matches the stored term, so its results are dropped and the loop searches
            // "flux".
            if (term.equals(getSearchTerm()) && items != null) {
                repo.insertItems(items);
            }
        } while (!term.equals(getSearchTerm()));

        // items comes from the last pass, so a failed final search gives null, posts no event and
        // returns false.
        if (items != null) {
            PagedSearchModel pagedSearchModel = new PagedSearchModel();
            pagedSearchModel.setLoading(true);
            // The page index is set to the number of items returned, so 25 results give index 25.
            pagedSearchModel.setPageIndex(items.size());
            pagedSearchModel.setQuery(results.first);
            postEvent(pagedSearchModel);
        }

        return items != null;
    }


    @Override
    public boolean needsNetwork() {
        return true;
    }

    @Override
    public int getJobId() {
        // Fixed job id used when SyncCommand.start schedules this command.
        return 70007;
    }

    @Override
    BaseModel createResult() {
        return createNoPayload();
    }

    @Override
    String getName() {
        return "RemoteSearchCommand";
    }

    PagedSearchModel createNoPayload() {
        return null;
    }

}
