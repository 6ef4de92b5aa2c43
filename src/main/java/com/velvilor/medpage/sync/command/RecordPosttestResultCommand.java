/*
 * Uploads queued posttest results as a sync job. execute2 reads the pending entries from a
 * CmeTrackerStore, parses each entry's JSON value into a PosttestDTO, wraps them with the user id
 * and posts the list as one JSON string. After a successful post, each result's tbid is written
 * back to the same store. A CmeTrackerCommand is started whenever the request got any reply.
 */
package com.velvilor.medpage.sync.command;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Pair;

import com.velvilor.medpage.dto.PostTestArrayDTO;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.dto2.PosttestDTO;
import com.velvilor.medpage.model.BaseModel;
import com.velvilor.medpage.model.SearchModel;
import com.velvilor.medpage.provider.CmeTrackerStore;
import com.velvilor.medpage.data.source.PlaylistStore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import retrofit2.Call;
import retrofit2.Response;

public final class RecordPosttestResultCommand extends SyncCommand {
    private static final int priority = -8;

    private static final boolean enabled = true;

    public static final RecordPosttestResultCommandCreator CREATOR = new RecordPosttestResultCommandCreator();
    /**
     * Holds the pending results and, after an upload, receives the tbids written with value 1.
     * Each command instance creates its own store.
     */
    private final PlaylistStore offlineQueue;

    /**
     * Sends the offline queue of posttest results.
     */
    public RecordPosttestResultCommand() {
        super();
        offlineQueue = ((PlaylistStore) new CmeTrackerStore());
    }

    @Override
    public boolean execute2() {
        // Only each pair's second value is read, and it must be JSON that Gson maps to
        // PosttestDTO.
        List<Pair<String, String>> entries = offlineQueue.getEntries(1);
        Iterable<Pair<String, String>> $receiver$iv = (Iterable) entries;
        // The initial capacity is the entry count, because entries is a List whose size is known.
        Collection<PosttestDTO> destination$iv$iv = (Collection) new ArrayList<>(CollectionsKt.collectionSizeOrDefault($receiver$iv, 10));

        for (Pair<String, String> it : $receiver$iv) {
            PosttestDTO oniTem = ServiceLocator.getGson().fromJson(it.second,
                    PosttestDTO.class);
            destination$iv$iv.add(oniTem);
        }
        List posttests = (List) destination$iv$iv;
        // With an empty queue nothing is sent and CmeTrackerCommand is not started.
        if (posttests.isEmpty()) {
            return true;
        }
        // Build user id and posttest results into PostTestArrayDTO and send it as JSON.
        PostTestArrayDTO postTestArrayDTO = new PostTestArrayDTO(getPrefs().getUserId(), posttests);
        // The whole array goes as a single JSON string argument rather than a typed body.
        Call<Void> response = getApi().recordPosttestResults(ServiceLocator.getGson().toJson
                (postTestArrayDTO));

        try {
            Response<Void> results = response.execute();
            // On an unsuccessful reply no tbid is written, yet the method still starts
            // CmeTrackerCommand and returns true below.
            if (results.isSuccessful()) {
                Iterator $receiver$iv$iv = posttests.iterator();


                while ($receiver$iv$iv.hasNext()) {
                    PosttestDTO it = (PosttestDTO) $receiver$iv$iv.next();
                    // Keys are the tbid as text, so tbid 42 is stored as "42" with value 1.
                    offlineQueue.put(String.valueOf(it.getTbid()), 1);
                }
            }
        } catch (IOException e) {
            log.logError(e, "RecordPostTest failed");
            // A network failure returns false before CmeTrackerCommand is started.
            return false;
        }

        new CmeTrackerCommand().start();

        return true;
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
        // Returns a fresh empty SearchModel, where the other commands in this package return null.
        return createEmptyPayload();
    }


    @Override
    public String getName() {
        return getDefaultName();
    }

    public String getDefaultName() {

        return "RecordPosttestResultCommand";
    }

    public SearchModel createEmptyPayload() {

        return new SearchModel();
    }


    public static final class RecordPosttestResultCommandCreator implements Parcelable.Creator<RecordPosttestResultCommand> {
        private RecordPosttestResultCommandCreator() {
            super();
        }

        @Override
        public RecordPosttestResultCommand createFromParcel(Parcel source) {
            return new RecordPosttestResultCommand();
        }

        @Override
        public RecordPosttestResultCommand[] newArray(int size) {
            return new RecordPosttestResultCommand[size];
        }
    }

}
