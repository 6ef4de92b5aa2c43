package com.velvilor.medpage.mvp.dialog.listselector;

import a.i_2;

import com.a.a.h;

import java.util.List;

/**
 * Contract between SelectionPresenter and the list dialog. Items are (Integer, String) pairs, and
 * the picked pair is handed to the parent as received.
 */
public interface SelectionView extends h {
    Companion COMPANION = Companion.INSTANCE;

    void showTitle(int titleId);

    void showData(List<i_2<Integer, String>> data);

    void passItemToParentFragment(i_2<Integer, String> item);

    final class Companion {
        static final Companion INSTANCE = new Companion();

        private Companion() {
        }
    }
}
