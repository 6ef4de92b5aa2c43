package com.velvilor.medpage.mvp.comments;

import com.a.a.b.a_2;
import com.a.a.h;
import com.a.a.l;

public class CommentsPresenterFactory extends l {

  @Override
  public a_2<? extends h> a() {
    // Builds a new broadcaster on every call; no instance is shared.
    return new CommentsViewBroadcaster();
  }
}
