/*
 * Supplies the view state for the comment presenter; each call creates a new CommentViewState.
 */
package com.velvilor.medpage.mvp.dialog.comment;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;

public class CommentViewStateBinder extends ViewStateProvider {

    @Override
    public com.arellomobile.mvp.viewstate.MvpViewState<? extends MvpView> getViewState() {
        return new CommentViewState();
    }
}
