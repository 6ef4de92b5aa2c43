/*
 * Supplies a new ItemListStore on each invoke. SaveItemsCommand passes the shared INSTANCE to
 * LazyKt.lazyNone as the factory of its list-store delegate.
 */
package com.velvilor.medpage.sync.command;

import com.velvilor.medpage.provider.ItemListStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ListRepoInitializer extends Lambda implements Function0 {
    public static final ListRepoInitializer INSTANCE = new ListRepoInitializer();

    ListRepoInitializer() {
        super(0);
    }

    @Override
    public Object invoke() {
        return createListRepo();
    }

    public final ItemListStore createListRepo() {
        return new ItemListStore();
    }
}
