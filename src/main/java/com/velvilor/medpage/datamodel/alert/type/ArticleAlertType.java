/*
 * Article and MorningArticle alerts both get an ArticleAlertStrategy. The two subclasses differ
 * only in their class, so fromBundle can tell them apart while they display the same way. The
 * companion fields hold empty objects with no members.
 */
package com.velvilor.medpage.datamodel.alert.type;

import android.content.Context;
import android.os.Bundle;

import com.velvilor.medpage.datamodel.alert.AlertStrategy;
import com.velvilor.medpage.datamodel.alert.ArticleAlertStrategy;

public abstract class ArticleAlertType extends AlertType2 {
    public static final ArticleAlertTypeCompanion companion2 = new ArticleAlertTypeCompanion();

    @Override
    public AlertStrategy createStrategy(Context context, Bundle bundle) {
        // Each call returns a new strategy bound to the given context and bundle.
        return new ArticleAlertStrategy(context, bundle);
    }

    public static final class ArticleType extends ArticleAlertType {
        public static final ArticleTypeCompanion companion3 = new ArticleTypeCompanion();

        public static final class ArticleTypeCompanion {
            private ArticleTypeCompanion() {
            }

        }
    }

    public static final class MorningArticleType extends ArticleAlertType {
        public static final MorningArticleTypeCompanion companion4 = new MorningArticleTypeCompanion();

        public static final class MorningArticleTypeCompanion {
            private MorningArticleTypeCompanion() {
            }

        }
    }

    public static final class ArticleAlertTypeCompanion {
        private ArticleAlertTypeCompanion() {
        }

    }

}
