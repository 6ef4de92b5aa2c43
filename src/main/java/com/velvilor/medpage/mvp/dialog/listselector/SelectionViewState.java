package com.velvilor.medpage.mvp.dialog.listselector;

import a.i_2;

import java.util.Iterator;
import java.util.List;

/**
 * Every SelectionView call is wrapped in a command that goes to c_.a first and is then forwarded
 * to each view in b.
 */
public class SelectionViewState extends com.a.a.b.a_2<SelectionView> implements SelectionView {
    /**
     * c_.a runs before b is checked, so it sees the command even when no view is attached.
     */
    @Override
    public void passItemToParentFragment(i_2<Integer, String> item) {
        SelectionViewState.PassItemCommand command = new SelectionViewState.PassItemCommand(item);
        c_.a(command);
        // When b is null only c_.a sees the command. When b is empty the method returns early, so
        // c_.b runs only after at least one view got the call.
        if (this.b != null) {
            if (this.b.isEmpty()) {
                return;
            }

            Iterator<SelectionView> iterator = this.b.iterator();

            while (iterator.hasNext()) {
                SelectionView view = iterator.next();
                view.passItemToParentFragment(item);
            }

            c_.b(command);
        }

    }

    @Override
    public void showData(List<i_2<Integer, String>> data) {
        SelectionViewState.ShowDataCommand command = new SelectionViewState.ShowDataCommand(data);
        c_.a(command);
        if (this.b != null) {
            if (this.b.isEmpty()) {
                return;
            }

            Iterator<SelectionView> iterator = this.b.iterator();

            while (iterator.hasNext()) {
                SelectionView view = iterator.next();
                view.showData(data);
            }

            c_.b(command);
        }

    }

    @Override
    public void showTitle(int titleId) {
        SelectionViewState.ShowTitleCommand command = new SelectionViewState.ShowTitleCommand(titleId);
        c_.a(command);
        if (this.b != null) {
            if (this.b.isEmpty()) {
                return;
            }

            Iterator<SelectionView> iterator = this.b.iterator();

            while (iterator.hasNext()) {
                SelectionView view = iterator.next();
                view.showTitle(titleId);
            }

            c_.b(command);
        }

    }

    /**
     * Replays passItemToParentFragment with the stored item. Its strategy class is com.a.a.b.a.c,
     * unlike the title and data commands, which use com.a.a.b.a.a_2.
     */
    public class PassItemCommand extends com.a.a.b.b_2<SelectionView> {
        public final i_2<Integer, String> item;

        PassItemCommand(i_2<Integer, String> item) {
            super("passItemToParentFragment", com.a.a.b.a.c.class);
            this.item = item;
        }

        @Override
        public void a(SelectionView view) {
            view.passItemToParentFragment(item);
        }
    }

    public class ShowTitleCommand extends com.a.a.b.b_2<SelectionView> {
        public final int titleId;

        ShowTitleCommand(int titleId) {
            super("showTitle", com.a.a.b.a.a_2.class);
            this.titleId = titleId;
        }

        @Override
        public void a(SelectionView view) {
            view.showTitle(titleId);
        }
    }

    public class ShowDataCommand extends com.a.a.b.b_2<SelectionView> {
        /**
         * This is the list passed to showData, not a copy, so changes made to that list later show
         * up on replay.
         */
        public final List<i_2<Integer, String>> data;

        ShowDataCommand(List<i_2<Integer, String>> data) {
            super("showData", com.a.a.b.a.a_2.class);
            this.data = data;
        }

        @Override
        public void a(SelectionView view) {
            view.showData(data);
        }
    }
}
