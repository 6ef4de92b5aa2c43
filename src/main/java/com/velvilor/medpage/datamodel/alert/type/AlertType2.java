/*
 * Maps an alert's type name to a type object that creates the matching AlertStrategy. fromBundle
 * reads the alertType extra and returns one of seven concrete types, or null. Calling
 * createStrategy on the returned type builds the strategy from the given context and bundle.
 */
package com.velvilor.medpage.datamodel.alert.type;

import android.content.Context;
import android.os.Bundle;

import com.velvilor.medpage.datamodel.alert.AlertStrategy;

public abstract class AlertType2 {
    public static final AlertTypeCompanion companion = new AlertTypeCompanion();

    /**
     * This method is final and always returns true, so no subtype can turn itself off.
     */
    public final boolean isEnabled() {
        return true;
    }

    public abstract AlertStrategy createStrategy(Context context, Bundle bundle);

    public static final class AlertTypeCompanion {
        private AlertTypeCompanion() {
        }

        /**
         * Matching is case-sensitive: "comment", an unknown name or a missing alertType all give
         * null, which the caller must handle.
         */
        public final AlertType2 fromBundle(Bundle extras) {
            String alertType = extras.getString("alertType");
            if (alertType != null) {
                // The switch narrows by hashCode, and equals then confirms the exact name, since
                // different strings can share a hash. A hash hit with the wrong text breaks out to
                // the null return.
                switch (alertType.hashCode()) {
                    case -1679915457:
                        if (alertType.equals("Comment")) {
                            return new CommentAlertType();
                        }
                        break;
                    case -1399360334:
                        if (alertType.equals("MorningArticle")) {
                            return new ArticleAlertType.MorningArticleType();
                        }
                        break;
                    case 66843:
                        if (alertType.equals("CME")) {
                            return new InfoAlertType.CmeType();
                        }
                        break;
                    case 72651:
                        if (alertType.equals("INP")) {
                            return new InfoAlertType.InpType();
                        }
                        break;
                    case 79649004:
                        if (alertType.equals("Sales")) {
                            return new InfoAlertType.SalesType();
                        }
                        break;
                    case 932275414:
                        if (alertType.equals("Article")) {
                            return new ArticleAlertType.ArticleType();
                        }
                        break;
                    case 1355179215:
                        if (alertType.equals("Product")) {
                            return new InfoAlertType.ProductType();
                        }
                        break;
                }
            }

            return null;
        }
    }
}
