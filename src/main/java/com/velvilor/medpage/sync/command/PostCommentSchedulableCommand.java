/*
 * Sends queued comments from CommentDao to the server in the order getPostQueue returns them. Each
 * comment that posts successfully is removed from the queue and tracked in analytics before the
 * next one is tried. The first failure stops the pass and returns false, leaving that comment and
 * all later ones queued for another run. An empty queue counts as success.
 */
package com.velvilor.medpage.sync.command;

import android.os.Parcel;

import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.db.CommentDao;
import com.velvilor.medpage.db.entity.CommentPostQueueItem;
import com.velvilor.medpage.model.BaseModel;

import java.io.IOException;
import java.util.List;

import retrofit2.Response;

public final class PostCommentSchedulableCommand extends SyncCommand {
	public static final Creator CREATOR = new Creator();
	private final int jobId;
	private final boolean needsNetwork;
	private long delayMs;

	public PostCommentSchedulableCommand() {
		this.jobId = -17;
		this.needsNetwork = true;
		// Returned by getLatencyMillis, a 2000 ms delay.
		this.delayMs = 2000L;
	}

	private boolean postComment(
			String userId,
			String body,
			String parentComment,
			String nickname,
			long tbid) {
		try {
			Response<Void> response = getApi()
					.postComment(userId, body, parentComment, nickname, tbid)
					.execute();
			// Any non-2xx status returns false, and an IOException is logged and also yields
			// false.
			return response.isSuccessful();
		} catch (IOException e) {
			log.logError(e, getLabel(), "network error");
		}
		return false;
	}

	@Override
	public boolean execute2() {
		CommentDao dao = new CommentDao();
		List<CommentPostQueueItem> queue = dao.getPostQueue();
		if (queue.isEmpty()) {
			return true;
		}

		// One user id is used for every queued comment; each item's own author field is sent as
		// the nickname.
		String userId = getPrefs().getUserId();

		for (CommentPostQueueItem queueItem : queue) {
			if (postComment(
					userId,
					queueItem.getCommentBody(),
					queueItem.getParentCommentID(),
					queueItem.getCommentAuthor(),
					queueItem.getTbid())) {
				// Removed by id only after the server accepted the post.
				dao.removePostQueueItem(queueItem.getId());
				ServiceLocator.getAnalytics()
						.trackCommentSubmitted(queueItem.getParentCommentID(), String.valueOf(queueItem.getTbid()));
			} else {
				// Example: with three queued comments where the second fails, the first is removed
				// and tracked, the second and third stay queued, and false is returned.
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean needsNetwork() {
		return needsNetwork;
	}

	@Override
	public int getJobId() {
		return jobId;
	}

	@Override
	public BaseModel createResult() {
		return (BaseModel) (Object) getVoidTask();
	}

	@Override
	public String getName() {
		return getLabel();
	}

	@Override
	protected long getLatencyMillis() {
		return delayMs;
	}

	public String getLabel() {
		return "PostCommentSchedulableCommand";
	}

	public Void getVoidTask() {
		return null;
	}

	public static final class Creator implements android.os.Parcelable.Creator<PostCommentSchedulableCommand> {
		public PostCommentSchedulableCommand create(Parcel parcel) {
			return new PostCommentSchedulableCommand();
		}

		@Override
		public PostCommentSchedulableCommand createFromParcel(Parcel parcel) {
			return create(parcel);
		}

		public PostCommentSchedulableCommand[] createArray(int i) {
			return new PostCommentSchedulableCommand[i];
		}

		@Override
		public PostCommentSchedulableCommand[] newArray(int i) {
			return createArray(i);
		}
	}
}
