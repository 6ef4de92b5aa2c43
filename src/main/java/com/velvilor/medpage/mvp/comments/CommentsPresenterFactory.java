/*
 * Gives Moxy the comments screen's view state, which is a new CommentsViewBroadcaster on every
 * getViewState call.
 */
package com.velvilor.medpage.mvp.comments;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;

public class CommentsPresenterFactory extends ViewStateProvider {

  @Override
  public MvpViewState<? extends MvpView> getViewState() {
    return new CommentsViewBroadcaster();
  }
}
