/*
 * Type for "Comment" alerts, which produces a CommentsAlertStrategy.
 */
package com.velvilor.medpage.datamodel.alert.type;

import android.content.Context;
import android.os.Bundle;

import com.velvilor.medpage.datamodel.alert.AlertStrategy;
import com.velvilor.medpage.datamodel.alert.CommentsAlertStrategy;

public final class CommentAlertType extends AlertType2 {
    public static final CommentAlertTypeCompanion companion5 = new CommentAlertTypeCompanion();

    @Override
    public AlertStrategy createStrategy(Context context, Bundle bundle) {
        return newStrategy(context, bundle);
    }

    /**
     * Returns the concrete CommentsAlertStrategy type, so code holding a CommentAlertType needs no
     * cast. createStrategy just widens the result.
     */
    public CommentsAlertStrategy newStrategy(Context context, Bundle bundle) {
        return new CommentsAlertStrategy(context, bundle);
    }

    public static final class CommentAlertTypeCompanion {
        private CommentAlertTypeCompanion() {
        }

    }
}
