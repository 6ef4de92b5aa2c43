/*
 * Provides one shared routine that the adapters in this package call to turn an old and a new list
 * into RecyclerView update events. The caller's compare function decides whether two entries are
 * the same item, equals decides whether a matched item's content changed, and the result is
 * dispatched to the receiving adapter.
 */
package com.velvilor.medpage.mvp.adapter;

import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;

import java.util.List;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public interface DiffSupport {
    public final class DiffSupportHelper {
        /**
         * Computes the difference between the old and new lists and dispatches the resulting
         * updates to the receiving adapter.
         */
        public static <T> void calculateDiff(DiffSupport diffSupport, RecyclerView.Adapter<?> receiver, final List<? extends T> old,
                                              final List<? extends T> newList, final Function2<? super T, ? super T, Boolean> compare) {
            Intrinsics.checkParameterIsNotNull(receiver, "$receiver");
            Intrinsics.checkParameterIsNotNull(old, "old");
            Intrinsics.checkParameterIsNotNull(newList, "new");
            Intrinsics.checkParameterIsNotNull(compare, "compare");
            // DiffUtil reads both lists during this call and the dispatch follows at once on the
            // same thread, so neither list may change until it returns.
            DiffUtil.calculateDiff(new DiffUtil.Callback() {
                @Override
                public boolean areItemsTheSame(int oldPosition, int newPosition) {
                    // Items that compare judges the same are then checked for equality; unequal
                    // ones produce a change event rather than a move or an insert.
                    return compare.invoke(old.get(oldPosition), newList.get(newPosition))
                            .booleanValue();
                }

                @Override
                public int getOldListSize() {
                    return old.size();
                }

                @Override
                public int getNewListSize() {
                    return newList.size();
                }

                @Override
                public boolean areContentsTheSame(int oldPosition, int newPosition) {
                    return Intrinsics.areEqual(old.get(oldPosition),
                            newList.get(newPosition));
                }
            }).dispatchUpdatesTo(receiver);
        }
    }
}
