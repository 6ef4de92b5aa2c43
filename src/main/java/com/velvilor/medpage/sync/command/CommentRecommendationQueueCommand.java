/*
 * Drains the locally queued comment recommendations. Each item is sent to the API in queue order,
 * and its queue row is deleted only after the server accepts it. The first failure, whether an
 * unsuccessful response or an IOException, stops the run and returns false, leaving that item and
 * the later ones queued. An empty queue returns true without reading the user id or making any
 * request.
 */
package com.velvilor.medpage.sync.command;

import android.os.Parcel;
import android.os.Parcelable;

import com.velvilor.medpage.db.CommentDao;
import com.velvilor.medpage.db.entity.CommentRecommendQueueItem;
import com.velvilor.medpage.model.BaseModel;

import java.io.IOException;
import java.util.List;

import retrofit2.Response;

public final class CommentRecommendationQueueCommand extends SyncCommand {

    public static final CommentRecommendationQueueCommandCreator CREATOR
            = new CommentRecommendationQueueCommandCreator();

    private final boolean enabled = true;
    private final int priority = -18;
    /**
     * 60 * 1000 is 60000 milliseconds, one minute, returned by getLatencyMillis.
     */
    private long timeoutMillis = 60 * 1000;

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
        return "CommentRecommendationQueueCommand";
    }

    @Override
    public String getName() {
        return getCommandName();
    }

    @Override
    public BaseModel createResult() {
        // createEmptyResult returns null, so reportFailure only logs for this command.
        return (BaseModel) (Object) createEmptyResult();
    }

    public Void createEmptyResult() {
        return null;
    }

    @Override
    public boolean execute2() {
        CommentDao store = new CommentDao();
        List<CommentRecommendQueueItem> list = store.getRecommendQueue();
        if (list.isEmpty()) return true;

        // Read once and reused for every request in the loop.
        String userID = getPrefs().getUserId();

        for (CommentRecommendQueueItem item : list) {
            // With three queued items where the second request fails, the first is removed, the
            // second and third stay queued, and execute2 returns false.
            if (!sendRecommendation(item.getCommentId(), item.isRecommended(), userID)) return false;
            store.removeRecommendQueueItem(item.getId());
        }

        return true;
    }

    /**
     * Returns true only for a successful HTTP response; an IOException is logged and turned into
     * false, so the caller handles both kinds of failure through one boolean.
     */
    private boolean sendRecommendation(long TBID, boolean recommended, String userID) {
        try {
            Response<Void> response =
                    getApi().updateCommentRecommend(TBID, recommended, userID).execute();
            return response.isSuccessful();
        } catch (IOException e) {
            log.logError(e, "CommentsNotificationChangeCommand failed");
        }
        return false;
    }

    public static final class CommentRecommendationQueueCommandCreator implements Parcelable.Creator<CommentRecommendationQueueCommand> {
        private CommentRecommendationQueueCommandCreator() {
        }

        @Override
        public CommentRecommendationQueueCommand createFromParcel(Parcel source) {
            return new CommentRecommendationQueueCommand();
        }

        @Override
        public CommentRecommendationQueueCommand[] newArray(int size) {
            return new CommentRecommendationQueueCommand[size];
        }
    }
}
