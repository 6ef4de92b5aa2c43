/*
 * Hands the MVP library a new NotificationsViewImpl, which serves as the view state behind the
 * notifications presenter's getViewState().
 */
package com.velvilor.medpage.mvp.commentsnotification;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;

public class NotificationsViewStateFactory extends ViewStateProvider {

  @Override
  public com.arellomobile.mvp.viewstate.MvpViewState<? extends MvpView> getViewState() {
    return (com.arellomobile.mvp.viewstate.MvpViewState<? extends MvpView>) (new NotificationsViewImpl());
  }


}
