/*
 * Tells the diff that two comment notifications are the same item when their getTbID values match;
 * other fields are left to the equality check in DiffSupport.
 */
package com.velvilor.medpage.mvp.adapter;

import com.velvilor.medpage.db.entity.CommentsNotification;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class NotificationsComparator extends Lambda<Boolean> implements Function2<CommentsNotification, CommentsNotification, Boolean> {
    public static final NotificationsComparator INSTANCE = new NotificationsComparator();

    NotificationsComparator() {
        super(2);
    }

    @Override
    public Boolean invoke(CommentsNotification arg1, CommentsNotification arg2) {
        return Boolean.valueOf(this.isSameNotification(arg1, arg2));
    }

    public final boolean isSameNotification(CommentsNotification arg1, CommentsNotification arg2) {
        // A notification whose title changed but whose id stayed the same becomes an in-place
        // change rather than a remove and an insert.
        return arg1.getTbID() == arg2.getTbID();
    }
}
