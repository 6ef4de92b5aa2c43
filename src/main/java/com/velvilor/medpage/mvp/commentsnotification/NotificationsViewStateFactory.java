package com.velvilor.medpage.mvp.commentsnotification;

import com.a.a.h;
import com.a.a.l;

public class NotificationsViewStateFactory extends l {

  /**
   * Each call returns a new NotificationsViewImpl.
   */
  @Override
  public com.a.a.b.a_2<? extends h> a() {
    return (com.a.a.b.a_2<? extends h>) (new NotificationsViewImpl());
  }


}
