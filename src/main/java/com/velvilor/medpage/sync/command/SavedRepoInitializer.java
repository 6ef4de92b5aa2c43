/*
 * Supplies a new SavedTransactionDao on each invoke. SaveItemsCommand passes the shared INSTANCE
 * to LazyKt.lazyNone as the factory of its saved-items delegate, which it reads back as a
 * ContentListener.
 */
package com.velvilor.medpage.sync.command;

import com.velvilor.medpage.provider.SavedTransactionDao;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class SavedRepoInitializer extends Lambda implements Function0 {
    public static final SavedRepoInitializer INSTANCE = new SavedRepoInitializer();

    SavedRepoInitializer() {
        super(0);
    }

    @Override
    public Object invoke() {
        return createSavedRepo();
    }

    public final SavedTransactionDao createSavedRepo() {
        return new SavedTransactionDao();
    }
}
