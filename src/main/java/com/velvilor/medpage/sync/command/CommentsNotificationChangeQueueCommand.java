/*
 * Sends each queued comment-notification change, made of the item's tbid and enabled flag, to the
 * API, and deletes the queue row once the request succeeds. Items are processed in list order, and
 * processing stops at the first failed item with false, so that item and the rest stay queued.
 * There is no early return for an empty list: the user id is read, the loop runs zero times and
 * the method returns true. createResult returns null, so reportFailure only logs.
 */
package com.velvilor.medpage.sync.command;

import android.os.Parcel;
import android.os.Parcelable;

import com.velvilor.medpage.db.CommentsNotificationDao;
import com.velvilor.medpage.db.entity.CommentsNotificationQueueItem;
import com.velvilor.medpage.model.BaseModel;

import java.io.IOException;
import java.util.List;

import retrofit2.Response;

public final class CommentsNotificationChangeQueueCommand extends SyncCommand {

    public static final CommentsNotificationChangeQueueCommandCreator CREATOR
            = new CommentsNotificationChangeQueueCommandCreator();

    private final boolean enabled = true;
    private final int priority = -19;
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

    @Override
    protected String getName() {
        return "CommentsNotificationChangeQueueCommand";
    }

    @Override
    protected BaseModel createResult() {
        return null;
    }

    @Override
    public boolean execute2() {
        CommentsNotificationDao store = new CommentsNotificationDao();
        List<CommentsNotificationQueueItem> list = store.getQueueAll();

        // Read once before the loop and sent with every item.
        String userID = getPrefs().getUserId();

        for (CommentsNotificationQueueItem item : list) {
            if (!sendChange(item.getTbid(), item.isEnabled(), userID)) return false;
            // Removal follows a successful send, so if the process stops between the two steps the
            // item stays queued and is sent again on a later run.
            store.removeFromQueue(item.getId());
        }

        return true;
    }

    /**
     * Maps a successful response to true and both an unsuccessful response and a logged
     * IOException to false.
     */
    private boolean sendChange(long TBID, boolean enabled, String userID) {
        try {
            Response<Object> response =
                    getApi().recommendComment(TBID, enabled, userID).execute();
            return response.isSuccessful();
        } catch (IOException e) {
            log.logError(e, "CommentsNotificationChangeQueueCommand failed");
        }
        return false;
    }

    public static final class CommentsNotificationChangeQueueCommandCreator implements Parcelable.Creator<CommentsNotificationChangeQueueCommand> {
        private CommentsNotificationChangeQueueCommandCreator() {
        }

        @Override
        public CommentsNotificationChangeQueueCommand createFromParcel(Parcel source) {
            return new CommentsNotificationChangeQueueCommand();
        }

        @Override
        public CommentsNotificationChangeQueueCommand[] newArray(int size) {
            return new CommentsNotificationChangeQueueCommand[size];
        }
    }
}
