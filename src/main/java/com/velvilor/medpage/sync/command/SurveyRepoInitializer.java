/*
 * Supplies a new ItemListStore on each invoke. SurveyListCommand passes the shared INSTANCE to
 * LazyKt.lazyNone as the factory of its store delegate, which it reads back as a ProgressStore.
 */
package com.velvilor.medpage.sync.command;

import com.velvilor.medpage.provider.ItemListStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class SurveyRepoInitializer extends Lambda implements Function0 {
    public static final SurveyRepoInitializer INSTANCE = new SurveyRepoInitializer();

    SurveyRepoInitializer() {
        super(0);
    }

    @Override
    public Object invoke() {
        return createRepo();
    }

    public final ItemListStore createRepo() {
        return new ItemListStore();
    }
}
