/*
 * Replaces the locally stored followed-comment notifications with the server's list for the
 * current user. When the app reports no logged-in user, it returns true without making a request.
 * A successful response with a body is handed to replaceAll and the method returns true. A failed
 * response, a null body or an IOException returns false and leaves the stored rows untouched. Its
 * result model is null.
 */
package com.velvilor.medpage.sync.command;

import android.os.Parcel;
import android.os.Parcelable;

import com.velvilor.medpage.dto.CommentNotificationDTO;
import com.velvilor.medpage.db.CommentsNotificationDao;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.model.BaseModel;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public final class CommentsNotificationCommand extends SyncCommand {

    public static final CommentsNotificationCommandCreator CREATOR
            = new CommentsNotificationCommandCreator();

    private final boolean enabled = true;
    private final int priority = -9;
    /**
     * 2000 milliseconds, two seconds, returned by getLatencyMillis.
     */
    private long timeoutMillis = 2000;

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
        return "CommentsNotificationCommand";
    }

    @Override
    public String getName() {
        return getCommandName();
    }

    @Override
    public BaseModel createResult() {
        return (BaseModel) (Object) createEmptyResult();
    }

    public Void createEmptyResult() {
        return null;
    }

    @Override
    public boolean execute2() {
        // Being logged out counts as success, so the sync does not report a failure for a user
        // with nothing to follow.
        if (!ServiceLocator.getApp().isLoggedIn()) return true;

        Call<List<CommentNotificationDTO>> call = getApi().getFollowingItems(getPrefs().getUserId());
        try {
            Response<List<CommentNotificationDTO>> response = call.execute();
            if (response.isSuccessful() && response.body() != null) {
                CommentsNotificationDao store = new CommentsNotificationDao();
                // The body is passed as received, so a successful empty list goes to replaceAll
                // like any other.
                store.replaceAll(response.body());
                return true;
            }
        } catch (IOException e) {
            log.logError(e, getCommandName() + " failed");
        }
        // Reached for an unsuccessful response, for a null body, or after the IOException has been
        // logged.
        return false;
    }

    public static final class CommentsNotificationCommandCreator implements Parcelable.Creator<CommentsNotificationCommand> {
        private CommentsNotificationCommandCreator() {
        }

        @Override
        public CommentsNotificationCommand createFromParcel(Parcel source) {
            return new CommentsNotificationCommand();
        }

        @Override
        public CommentsNotificationCommand[] newArray(int size) {
            return new CommentsNotificationCommand[size];
        }
    }
}
