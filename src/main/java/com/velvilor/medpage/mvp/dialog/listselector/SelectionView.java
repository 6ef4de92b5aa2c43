/*
 * Calls a selection dialog view must handle: set its title, show a list of integer-string pairs
 * and hand a picked pair to its parent.
 */
package com.velvilor.medpage.mvp.dialog.listselector;

import kotlin.Pair;

import com.arellomobile.mvp.MvpView;

import java.util.List;

public interface SelectionView extends MvpView {
    Companion COMPANION = Companion.INSTANCE;

    void showTitle(int titleId);

    void showData(List<Pair<Integer, String>> data);

    void passItemToParentFragment(Pair<Integer, String> item);

    final class Companion {
        static final Companion INSTANCE = new Companion();

        private Companion() {
        }
    }
}
