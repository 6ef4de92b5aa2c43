/*
 * Manages locally stored comments and two outgoing queues, for posts and for recommendations.
 * Posting or recommending writes a queue item and then starts a command from the sync package,
 * while the read methods expose the comments and the queue contents. Queue items are deleted one
 * at a time by their ObjectBox id. Each of the three boxes is opened lazily by its own factory on
 * first use.
 */
package com.velvilor.medpage.db;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.LazyKt;
import kotlin.reflect.KProperty;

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

public final class CommentDao {
	private final Lazy commentsBox$delegate = LazyKt.lazy((kotlin.jvm.functions.Function0) CommentBoxFactory.INSTANCE);
	private final Lazy postCommentsBox$delegate = LazyKt.lazy((kotlin.jvm.functions.Function0) CommentPostQueueBoxFactory.INSTANCE);
	private final Lazy recommendCommentsBox$delegate = LazyKt.lazy((kotlin.jvm.functions.Function0) CommentRecommendQueueBoxFactory.INSTANCE);
	static final KProperty[] $$delegatedProperties = new KProperty[]{(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CommentDao.class), "commentsBox", "getCommentsBox()Lio/objectbox/Box;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CommentDao.class), "postCommentsBox", "getPostCommentsBox()Lio/objectbox/Box;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CommentDao.class), "recommendCommentsBox", "getRecommendCommentsBox()Lio/objectbox/Box;"))};

	public final Observable<List<Comment>> observeByTbId(long tbid) {
		// RxQuery.observable emits the current matches for tbid and emits again whenever the
		// comments box changes, so subscribers see the writes made by replaceComments and
		// recommendComment.
		Observable observable = RxQuery.observable(this.getCommentsBox().query().equal(CommentEntityInfo.tbid, tbid).build());
		Intrinsics.checkExpressionValueIsNotNull(observable, "RxQuery.observable(comme…ent_.tbid, tbid).build())");
		return observable;
	}

	public final List<CommentPostQueueItem> getPostQueue() {
		Box<CommentPostQueueItem> postBox = this.getPostCommentsBox();
		Intrinsics.checkExpressionValueIsNotNull(postBox, "postCommentsBox");
		List all = postBox.getAll();
		Intrinsics.checkExpressionValueIsNotNull(all, "postCommentsBox.all");
		return all;
	}

	public final void recommendComment(Comment comment) {
		Intrinsics.checkParameterIsNotNull(comment, "comment");
		Comment updatedComment = comment.copy(comment.getId(), comment.getTbid(), comment.getCommentID(), comment.getParentCommentID(), comment.getCommentAuthor(), comment.getCommentDate(), comment.getCommentBody(), comment.getRecommendedNum(), comment.isRecommended());
		// The new state is the inverse of the current one, and the count moves one step the same
		// way: not recommended with 4 becomes recommended with 5, and recommended with 5 becomes
		// not recommended with 4.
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
		// Putting with the comment's existing id replaces the stored row, so observers of
		// observeByTbId see the new state before the recommendation command runs.
		this.getCommentsBox().put(updatedComment);
		Box<CommentRecommendQueueItem> recommendBox = this.getRecommendCommentsBox();
		// Id 0 makes ObjectBox assign a new id, so every toggle adds its own queue item instead of
		// replacing an earlier one.
		recommendBox.put(new CommentRecommendQueueItem(0L, comment.getCommentID(), doRecommend, 1, null));
		(new CommentRecommendationQueueCommand()).start();
	}

	public final void postComment(String nickname, String comment, String threadId, long tbid) {
		Intrinsics.checkParameterIsNotNull(nickname, "nickname");
		Intrinsics.checkParameterIsNotNull(comment, "comment");
		Box<CommentPostQueueItem> postBox = this.getPostCommentsBox();
		// The same new-id rule applies: each call queues a separate item holding tbid, threadId,
		// nickname and the comment text.
		postBox.put(new CommentPostQueueItem(0L, tbid, threadId, nickname, comment));
		(new PostCommentSchedulableCommand()).start();
	}

	public final void replaceComments(List<Comment> comments) {
		Intrinsics.checkParameterIsNotNull(comments, "comments");
		// Removing everything before the put makes the stored comments match the list exactly; an
		// empty list clears the box.
		this.getCommentsBox().removeAll();
		this.getCommentsBox().put((Collection)comments);
	}

	public final List<CommentRecommendQueueItem> getRecommendQueue() {
		Box<CommentRecommendQueueItem> recommendBox = this.getRecommendCommentsBox();
		Intrinsics.checkExpressionValueIsNotNull(recommendBox, "recommendCommentsBox");
		List all = recommendBox.getAll();
		Intrinsics.checkExpressionValueIsNotNull(all, "recommendCommentsBox.all");
		return all;
	}

	public final void removePostQueueItem(long postCommentItemId) {
		// The argument is the queue item's own ObjectBox id, not a comment id.
		this.getPostCommentsBox().remove(postCommentItemId);
	}

	public final void removeRecommendQueueItem(long itemId) {
		this.getRecommendCommentsBox().remove(itemId);
	}

	private final Box<Comment> getCommentsBox() {
		Lazy delegate = this.commentsBox$delegate;
		KProperty property = $$delegatedProperties[0];
		return (Box)delegate.getValue();
	}

	private final Box<CommentPostQueueItem> getPostCommentsBox() {
		Lazy delegate = this.postCommentsBox$delegate;
		KProperty property = $$delegatedProperties[1];
		return (Box)delegate.getValue();
	}

	private final Box<CommentRecommendQueueItem> getRecommendCommentsBox() {
		Lazy delegate = this.recommendCommentsBox$delegate;
		KProperty property = $$delegatedProperties[2];
		return (Box)delegate.getValue();
	}
}
