package com.velvilor.medpage.db;

import a.d_2;
import a.e.b.j;
import a.e.b.q;
import a.e.b.s;
import a.e_2;
import a.h.g;

import com.velvilor.medpage.db.entity.Comment;
import com.velvilor.medpage.db.entity.CommentEntityInfo;
import com.velvilor.medpage.db.entity.CommentPostQueueItem;
import com.velvilor.medpage.db.entity.CommentRecommendQueueItem;
import com.velvilor.medpage.sync.command.CommentRecommendationQueueCommand;
import com.velvilor.medpage.sync.command.PostCommentSchedulableCommand;

import io.objectbox.Box;
import io.objectbox.rx.RxQuery;
import io.reactivex.Observable;

import java.util.Collection;
import java.util.List;

/**
 * Holds comments per tbid, plus two outgoing queues, for new posts and for recommendation toggles,
 * which are read back through getPostQueue and getRecommendQueue.
 */
public final class CommentDao {
	private final d_2 commentsBox$delegate = e_2.a((a.e.a.a_2) CommentBoxFactory.INSTANCE);
	private final d_2 postCommentsBox$delegate = e_2.a((a.e.a.a_2) CommentPostQueueBoxFactory.INSTANCE);
	private final d_2 recommendCommentsBox$delegate = e_2.a((a.e.a.a_2) CommentRecommendQueueBoxFactory.INSTANCE);
	static final g[] $$delegatedProperties = new g[]{(g) s.a(new q(s.a(CommentDao.class), "commentsBox", "getCommentsBox()Lio/objectbox/Box;")), (g) s.a(new q(s.a(CommentDao.class), "postCommentsBox", "getPostCommentsBox()Lio/objectbox/Box;")), (g) s.a(new q(s.a(CommentDao.class), "recommendCommentsBox", "getRecommendCommentsBox()Lio/objectbox/Box;"))};

	public final Observable<List<Comment>> observeByTbId(long tbid) {
		Observable observable = RxQuery.observable(this.getCommentsBox().query().equal(CommentEntityInfo.tbidProperty, tbid).build());
		j.a(observable, "RxQuery.observable(comme…ent_.tbid, tbid).build())");
		return observable;
	}

	public final List<CommentPostQueueItem> getPostQueue() {
		Box<CommentPostQueueItem> postBox = this.getPostCommentsBox();
		j.a(postBox, "postCommentsBox");
		List all = postBox.getAll();
		j.a(all, "postCommentsBox.all");
		return all;
	}

	public final void recommendComment(Comment comment) {
		j.b(comment, "comment");
		// Mask 511 has the low nine bits set, one bit per placeholder argument. So every field
		// comes from comment and the placeholders are ignored.
		Comment updatedComment = Comment.copy$default(comment, 0L, 0L, 0L, (String)null, (String)null, (String)null, (String)null, 0, false, 511, (Object)null);
		// This is a toggle. A comment that is not recommended and has 4 recommendations becomes
		// recommended with 5; the reverse subtracts one.
		boolean doRecommend = !comment.isRecommended();
		updatedComment.setRecommended(doRecommend);
		int k = updatedComment.getRecommendedNum();
		byte delta;
		if(doRecommend) {
			delta = 1;
		} else {
			delta = -1;
		}

		updatedComment.setRecommendedNum(k + delta);
		// The local copy is stored first, so observers of observeByTbId see the change before the
		// queued request is sent.
		this.getCommentsBox().put(updatedComment);
		Box<CommentRecommendQueueItem> recommendBox = this.getRecommendCommentsBox();
		// Each call queues a new item with a fresh id, so repeated toggles pile up rather than
		// replace each other. The command is started afterwards.
		recommendBox.put(new CommentRecommendQueueItem(0L, comment.getCommentID(), doRecommend, 1, null));
		(new CommentRecommendationQueueCommand()).start();
	}

	public final void postComment(String nickname, String comment, String threadId, long tbid) {
		j.b(nickname, "nickname");
		j.b(comment, "comment");
		Box<CommentPostQueueItem> postBox = this.getPostCommentsBox();
		// The comment is only queued and is not added to the comments box here.
		postBox.put(new CommentPostQueueItem(0L, tbid, threadId, nickname, comment, 1, null));
		(new PostCommentSchedulableCommand()).start();
	}

	public final void replaceComments(List<Comment> comments) {
		j.b(comments, "comments");
		// Clearing first makes the box hold exactly the given list; an empty list leaves it empty.
		this.getCommentsBox().removeAll();
		this.getCommentsBox().put((Collection)comments);
	}

	public final List<CommentRecommendQueueItem> getRecommendQueue() {
		Box<CommentRecommendQueueItem> recommendBox = this.getRecommendCommentsBox();
		j.a(recommendBox, "recommendCommentsBox");
		List all = recommendBox.getAll();
		j.a(all, "recommendCommentsBox.all");
		return all;
	}

	/**
	 * The argument is a queue item id, as returned in getPostQueue entries.
	 */
	public final void removePostQueueItem(long postCommentItemId) {
		this.getPostCommentsBox().remove(postCommentItemId);
	}

	public final void removeRecommendQueueItem(long itemId) {
		this.getRecommendCommentsBox().remove(itemId);
	}

	private final Box<Comment> getCommentsBox() {
		d_2 delegate = this.commentsBox$delegate;
		g property = $$delegatedProperties[0];
		return (Box)delegate.a();
	}

	private final Box<CommentPostQueueItem> getPostCommentsBox() {
		d_2 delegate = this.postCommentsBox$delegate;
		g property = $$delegatedProperties[1];
		return (Box)delegate.a();
	}

	private final Box<CommentRecommendQueueItem> getRecommendCommentsBox() {
		d_2 delegate = this.recommendCommentsBox$delegate;
		g property = $$delegatedProperties[2];
		return (Box)delegate.a();
	}
}
