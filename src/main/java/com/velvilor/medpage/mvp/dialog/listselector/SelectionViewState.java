package com.velvilor.medpage.mvp.dialog.listselector;

import kotlin.Pair;

import java.util.Iterator;
import java.util.List;

/**
 * Every SelectionView call is wrapped in a command that goes to mViewCommands.beforeApply first and is then forwarded
 * to each view in b.
 */
public class SelectionViewState extends com.arellomobile.mvp.viewstate.MvpViewState<SelectionView> implements SelectionView {
    /**
     * mViewCommands.beforeApply runs before b is checked, so it sees the command even when no view is attached.
     */
    @Override
    public void passItemToParentFragment(Pair<Integer, String> item) {
        SelectionViewState.PassItemCommand command = new SelectionViewState.PassItemCommand(item);
        mViewCommands.beforeApply(command);
        // When b is null only mViewCommands.beforeApply sees the command. When b is empty the method returns early, so
        // mViewCommands.afterApply runs only after at least one view got the call.
        if (this.mViews != null) {
            if (this.mViews.isEmpty()) {
                return;
            }

            Iterator<SelectionView> iterator = this.mViews.iterator();

            while (iterator.hasNext()) {
                SelectionView view = iterator.next();
                view.passItemToParentFragment(item);
            }

            mViewCommands.afterApply(command);
        }

    }

    @Override
    public void showData(List<Pair<Integer, String>> data) {
        SelectionViewState.ShowDataCommand command = new SelectionViewState.ShowDataCommand(data);
        mViewCommands.beforeApply(command);
        if (this.mViews != null) {
            if (this.mViews.isEmpty()) {
                return;
            }

            Iterator<SelectionView> iterator = this.mViews.iterator();

            while (iterator.hasNext()) {
                SelectionView view = iterator.next();
                view.showData(data);
            }

            mViewCommands.afterApply(command);
        }

    }

    @Override
    public void showTitle(int titleId) {
        SelectionViewState.ShowTitleCommand command = new SelectionViewState.ShowTitleCommand(titleId);
        mViewCommands.beforeApply(command);
        if (this.mViews != null) {
            if (this.mViews.isEmpty()) {
                return;
            }

            Iterator<SelectionView> iterator = this.mViews.iterator();

            while (iterator.hasNext()) {
                SelectionView view = iterator.next();
                view.showTitle(titleId);
            }

            mViewCommands.afterApply(command);
        }

    }

    /**
     * Replays passItemToParentFragment with the stored item. Its strategy class is com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy,
     * unlike the title and data commands, which use com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy.
     */
    public class PassItemCommand extends com.arellomobile.mvp.viewstate.ViewCommand<SelectionView> {
        public final Pair<Integer, String> item;

        PassItemCommand(Pair<Integer, String> item) {
            super("passItemToParentFragment", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
            this.item = item;
        }

        @Override
        public void apply(SelectionView view) {
            view.passItemToParentFragment(item);
        }
    }

    public class ShowTitleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<SelectionView> {
        public final int titleId;

        ShowTitleCommand(int titleId) {
            super("showTitle", com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy.class);
            this.titleId = titleId;
        }

        @Override
        public void apply(SelectionView view) {
            view.showTitle(titleId);
        }
    }

    public class ShowDataCommand extends com.arellomobile.mvp.viewstate.ViewCommand<SelectionView> {
        /**
         * This is the list passed to showData, not a copy, so changes made to that list later show
         * up on replay.
         */
        public final List<Pair<Integer, String>> data;

        ShowDataCommand(List<Pair<Integer, String>> data) {
            super("showData", com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy.class);
            this.data = data;
        }

        @Override
        public void apply(SelectionView view) {
            view.showData(data);
        }
    }
}
