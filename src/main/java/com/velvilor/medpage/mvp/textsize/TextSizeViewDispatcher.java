/*
 * Relays TextSizePresenter's calls to the attached TextSizeView instances. Each call becomes a
 * command object that mViewCommands sees before delivery; it is then invoked on every view in
 * mViews and reported back to mViewCommands. The command classes hold the argument and repeat the
 * call in apply, which lets the queue replay them to a view that attaches later.
 */
package com.velvilor.medpage.mvp.textsize;

import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;

import java.util.Iterator;
import java.util.Set;

public class TextSizeViewDispatcher extends MvpViewState<TextSizeView> implements TextSizeView {
    @Override
    public void dismissDialog() {
        TextSizeViewDispatcher.DismissDialogCommand command = new TextSizeViewDispatcher.DismissDialogCommand();
        // Queued first, so a dismissal asked for while no view is attached is kept for a later
        // one.
        this.mViewCommands.beforeApply((ViewCommand) command);
        // mViewCommands.afterApply is reached only when b holds at least one view; with b null or empty, only mViewCommands.beforeApply
        // sees the command.
        if (this.mViews != null) {
            Set views = (Set) this.mViews;
            if (views.isEmpty()) {
                return;
            }

            Iterator iterator = views.iterator();

            while (iterator.hasNext()) {
                ((TextSizeView) iterator.next()).dismissDialog();
            }

            this.mViewCommands.afterApply((ViewCommand) command);
        }
    }

    /**
     * Follows the same order as dismissDialog: mViewCommands.beforeApply, then each view, then mViewCommands.afterApply only if a view was
     * called.
     */
    @Override
    public void showTextSize(int textSize) {
        // The size is kept in the command as well as passed to each view.
        TextSizeViewDispatcher.ShowTextSizeCommand command = new TextSizeViewDispatcher.ShowTextSizeCommand(textSize);
        this.mViewCommands.beforeApply((ViewCommand) command);
        if (this.mViews != null) {
            Set views = (Set) this.mViews;
            if (views.isEmpty()) {
                return;
            }

            Iterator iterator = views.iterator();

            while (iterator.hasNext()) {
                ((TextSizeView) iterator.next()).showTextSize(textSize);
            }

            this.mViewCommands.afterApply((ViewCommand) command);
        }
    }

    @Override
    public void setDecreaseEnabled(boolean enabled) {
        // The enabled flag is kept in the command, so a replay restores the same button state.
        TextSizeViewDispatcher.EnableDecreaseCommand command = new TextSizeViewDispatcher.EnableDecreaseCommand(enabled);
        this.mViewCommands.beforeApply((ViewCommand) command);
        if (this.mViews != null) {
            Set views = (Set) this.mViews;
            if (views.isEmpty()) {
                return;
            }

            Iterator iterator = views.iterator();

            while (iterator.hasNext()) {
                ((TextSizeView) iterator.next()).setDecreaseEnabled(enabled);
            }

            this.mViewCommands.afterApply((ViewCommand) command);
        }
    }

    @Override
    public void setIncreaseEnabled(boolean enabled) {
        // Mirrors setDecreaseEnabled, using the plus-button command.
        TextSizeViewDispatcher.EnableIncreaseCommand command = new TextSizeViewDispatcher.EnableIncreaseCommand(enabled);
        this.mViewCommands.beforeApply((ViewCommand) command);
        if (this.mViews != null) {
            Set views = (Set) this.mViews;
            if (views.isEmpty()) {
                return;
            }

            Iterator iterator = views.iterator();

            while (iterator.hasNext()) {
                ((TextSizeView) iterator.next()).setIncreaseEnabled(enabled);
            }

            this.mViewCommands.afterApply((ViewCommand) command);
        }
    }

    /**
     * Uses AddToEndSingleStrategy with tag "enableIncreaseButton", so only the latest state stays
     * queued. A view reattached after several presses gets just the final enabled value.
     */
    public class EnableIncreaseCommand extends ViewCommand<TextSizeView> {
        public final boolean enabled;

        EnableIncreaseCommand(boolean enabled) {
            super("enableIncreaseButton", com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(TextSizeView viewObject) {
            viewObject.setIncreaseEnabled(this.enabled);
        }
    }

    /**
     * Uses the same strategy under its own tag "enableDecreaseButton", so the minus and plus
     * states are kept apart and both stay in the queue.
     */
    public class EnableDecreaseCommand extends ViewCommand<TextSizeView> {
        public final boolean enabled;

        EnableDecreaseCommand(boolean enabled) {
            super("enableDecreaseButton", com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(TextSizeView viewObject) {
            viewObject.setDecreaseEnabled(this.enabled);
        }
    }

    /**
     * Uses tag "showCurrentTextSize" with AddToEndSingleStrategy, so after sizes 14, 16 and 18
     * only the command for 18 remains to replay.
     */
    public class ShowTextSizeCommand extends ViewCommand<TextSizeView> {
        public final int textSize;

        ShowTextSizeCommand(int textSize) {
            super("showCurrentTextSize", com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy.class);
            this.textSize = textSize;
        }

        @Override
        public void apply(TextSizeView viewObject) {
            viewObject.showTextSize(this.textSize);
        }
    }

    /**
     * Passes OneExecutionStateStrategy.class, as PassUserDataCommand does; the other commands pass com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy.class.
     */
    public class DismissDialogCommand extends ViewCommand<TextSizeView> {
        /**
         * Takes no arguments; once a view has run it, one-time execution keeps the dismissal from
         * being replayed on a later attach.
         */
        DismissDialogCommand() {
            super("dismissDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(TextSizeView viewObject) {
            viewObject.dismissDialog();
        }
    }
}
