/*
 * Wraps marking one article as read in a Completable source: each subscription calls
 * ArticleReadInteractor for the stored item id on the subscribing thread, then completes.
 */
package com.velvilor.medpage.app;

import com.velvilor.medpage.config.ArticleReadInteractor;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

import kotlin.jvm.internal.Intrinsics;

final class MarkReadCompletable implements CompletableOnSubscribe {
    final long itemId;

    MarkReadCompletable(long itemId) {
        this.itemId = itemId;
    }

    @Override
    public final void subscribe(CompletableEmitter it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        new ArticleReadInteractor().markArticleRead(itemId);
        it.onComplete();
    }

}
