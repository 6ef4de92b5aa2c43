package com.velvilor.medpage.mvp.textsize;

import com.a.a.b.a.c;
import com.a.a.b.a_2;
import com.a.a.b.b_2;

import java.util.Iterator;
import java.util.Set;

/**
 * Forwards each TextSizeView call to every view in b, wrapping it in a command that goes to c_
 * before any view is called.
 */
public class TextSizeViewDispatcher extends a_2<TextSizeView> implements TextSizeView {
    @Override
    public void dismissDialog() {
        TextSizeViewDispatcher.DismissDialogCommand command = new TextSizeViewDispatcher.DismissDialogCommand();
        this.c_.a((b_2) command);
        // c_.b is reached only when b holds at least one view; with b null or empty, only c_.a
        // sees the command.
        if (this.b != null) {
            Set views = (Set) this.b;
            if (views.isEmpty()) {
                return;
            }

            Iterator iterator = views.iterator();

            while (iterator.hasNext()) {
                ((TextSizeView) iterator.next()).dismissDialog();
            }

            this.c_.b((b_2) command);
        }
    }

    /**
     * Follows the same order as dismissDialog: c_.a, then each view, then c_.b only if a view was
     * called.
     */
    @Override
    public void showTextSize(int textSize) {
        TextSizeViewDispatcher.ShowTextSizeCommand command = new TextSizeViewDispatcher.ShowTextSizeCommand(textSize);
        this.c_.a((b_2) command);
        if (this.b != null) {
            Set views = (Set) this.b;
            if (views.isEmpty()) {
                return;
            }

            Iterator iterator = views.iterator();

            while (iterator.hasNext()) {
                ((TextSizeView) iterator.next()).showTextSize(textSize);
            }

            this.c_.b((b_2) command);
        }
    }

    @Override
    public void setDecreaseEnabled(boolean enabled) {
        TextSizeViewDispatcher.EnableDecreaseCommand command = new TextSizeViewDispatcher.EnableDecreaseCommand(enabled);
        this.c_.a((b_2) command);
        if (this.b != null) {
            Set views = (Set) this.b;
            if (views.isEmpty()) {
                return;
            }

            Iterator iterator = views.iterator();

            while (iterator.hasNext()) {
                ((TextSizeView) iterator.next()).setDecreaseEnabled(enabled);
            }

            this.c_.b((b_2) command);
        }
    }

    @Override
    public void setIncreaseEnabled(boolean enabled) {
        TextSizeViewDispatcher.EnableIncreaseCommand command = new TextSizeViewDispatcher.EnableIncreaseCommand(enabled);
        this.c_.a((b_2) command);
        if (this.b != null) {
            Set views = (Set) this.b;
            if (views.isEmpty()) {
                return;
            }

            Iterator iterator = views.iterator();

            while (iterator.hasNext()) {
                ((TextSizeView) iterator.next()).setIncreaseEnabled(enabled);
            }

            this.c_.b((b_2) command);
        }
    }

    /**
     * The command names in this class differ from the TextSizeView method names; here
     * enableIncreaseButton replays setIncreaseEnabled.
     */
    public class EnableIncreaseCommand extends b_2<TextSizeView> {
        public final boolean enabled;

        EnableIncreaseCommand(boolean enabled) {
            super("enableIncreaseButton", com.a.a.b.a.a_2.class);
            this.enabled = enabled;
        }

        @Override
        public void a(TextSizeView viewObject) {
            viewObject.setIncreaseEnabled(this.enabled);
        }
    }

    public class EnableDecreaseCommand extends b_2<TextSizeView> {
        public final boolean enabled;

        EnableDecreaseCommand(boolean enabled) {
            super("enableDecreaseButton", com.a.a.b.a.a_2.class);
            this.enabled = enabled;
        }

        @Override
        public void a(TextSizeView viewObject) {
            viewObject.setDecreaseEnabled(this.enabled);
        }
    }

    public class ShowTextSizeCommand extends b_2<TextSizeView> {
        public final int textSize;

        ShowTextSizeCommand(int textSize) {
            super("showCurrentTextSize", com.a.a.b.a.a_2.class);
            this.textSize = textSize;
        }

        @Override
        public void a(TextSizeView viewObject) {
            viewObject.showTextSize(this.textSize);
        }
    }

    /**
     * Passes c.class, as PassUserDataCommand does; the other commands pass com.a.a.b.a.a_2.class.
     */
    public class DismissDialogCommand extends b_2<TextSizeView> {
        DismissDialogCommand() {
            super("dismissDialog", c.class);
        }

        @Override
        public void a(TextSizeView viewObject) {
            viewObject.dismissDialog();
        }
    }
}
