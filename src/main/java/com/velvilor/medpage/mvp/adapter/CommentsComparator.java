/*
 * Tells the diff whether two comments are the same item: they must have an equal comment id,
 * recommended flag and recommendation count.
 */
package com.velvilor.medpage.mvp.adapter;

import com.velvilor.medpage.db.entity.Comment;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class CommentsComparator extends Lambda<Boolean> implements Function2<Comment, Comment, Boolean> {
    public static final CommentsComparator INSTANCE = new CommentsComparator();

    CommentsComparator() {
        super(2);
    }

    @Override
    public Boolean invoke(Comment arg1, Comment arg2) {
        return Boolean.valueOf(this.areContentsTheSame(arg1, arg2));
    }

    public final boolean areContentsTheSame(Comment arg1, Comment arg2) {
        // Any change in recommendation therefore makes DiffUtil remove and re-insert the row
        // rather than update it in place.
        return arg1.getCommentID() == arg2.getCommentID() && arg1.isRecommended() == arg2.isRecommended() && arg1.getRecommendedNum() == arg2.getRecommendedNum();
    }
}
