/*
 * Keeps a working text size that starts from PageRepository.getPage() and moves by 2 within 12 to
 * 28 on each button press. The size is written back only on save. Each step pushes the new size to
 * the view, together with the enable state of the minus and plus buttons.
 */
package com.velvilor.medpage.mvp.textsize;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.model.StatusCode;
import com.velvilor.medpage.mvp.base.DisposablePresenter;
import com.velvilor.medpage.repository.PageRepository;

public final class TextSizePresenter extends DisposablePresenter<TextSizeView> {
    public static final Companion Companion = new Companion(null);
    private final PageRepository interactor;

    /**
     * Working value that is not stored until saveTextSize; the starting value from the repository
     * is used as is, without clamping.
     */
    private int textSize;

    public TextSizePresenter() {
        this(null, 1, null);
    }

    public TextSizePresenter(PageRepository textSizeInteractor) {
        super();
        Intrinsics.checkParameterIsNotNull(textSizeInteractor, "textSizeInteractor");
        this.interactor = textSizeInteractor;
        this.textSize = this.interactor.getPage();
    }

    // Default-argument constructor: bit 0 of mask substitutes the default repository
    public TextSizePresenter(PageRepository repository, int mask, DefaultConstructorMarker marker) {
        // The no-argument constructor sets bit 0, so it always gets a new
        // com.velvilor.medpage.config.TextSizePresenter, and its null argument is ignored.
        this((mask & 1) != 0 ? (PageRepository) new com.velvilor.medpage.config.TextSizePresenter() : repository);
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
        this.getViewState().showTextSize(this.textSize);
    }

    public final void saveTextSize() {
        this.interactor.setPage(this.textSize);
        // Posts a StatusCode carrying the new size on the event bus after the repository has it,
        // then closes the dialog.
        ServiceLocator.getEventBus().post(new StatusCode(this.textSize));
        this.getViewState().dismissDialog();
    }

    public final void decreaseTextSize() {
        this.textSize -= 2;
        // Clamp example: from 13 a press gives 11, which is set to 12 and disables minus; from 14
        // it gives 12 and also disables minus.
        if (this.textSize <= 12) {
            this.textSize = 12;
            this.getViewState().setDecreaseEnabled(false);
        }

        // One step down always leaves room to go up, so plus is enabled again.
        this.getViewState().setIncreaseEnabled(true);
        this.getViewState().showTextSize(this.textSize);
    }

    public final void increaseTextSize() {
        this.textSize += 2;
        // From 27 a press gives 29, which is set to 28 and disables plus.
        if (this.textSize >= 28) {
            this.textSize = 28;
            this.getViewState().setIncreaseEnabled(false);
        }

        this.getViewState().setDecreaseEnabled(true);
        this.getViewState().showTextSize(this.textSize);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
