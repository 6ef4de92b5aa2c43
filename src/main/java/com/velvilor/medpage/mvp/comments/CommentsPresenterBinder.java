package com.velvilor.medpage.mvp.comments;

import com.a.a.a.a_2;
import com.a.a.a.b_2;
import com.a.a.f;
import com.a.a.i;

import java.util.ArrayList;
import java.util.List;

public class CommentsPresenterBinder extends i<CommentsFragment> {

  @Override
  public List<a_2<CommentsFragment>> a() {
    List<a_2<CommentsFragment>> bindings = new ArrayList<>();
    bindings.add(new PresenterFieldBinding());
    return bindings;
  }

  public class PresenterFieldBinding extends a_2<CommentsFragment> {

    public PresenterFieldBinding() {
      // "presenter" matches the field that a() assigns, and CommentsPresenter.class matches the
      // cast made there.
      super("presenter", b_2.LOCAL, null, CommentsPresenter.class);
    }

    @Override
    public f<?> b(CommentsFragment viewObject) {
      return viewObject.createPresenter();
    }

    @Override
    public void a(CommentsFragment viewObject, f presenter) {
      // The cast assumes the presenter passed in is the CommentsPresenter declared in the
      // constructor; any other type throws ClassCastException.
      viewObject.presenter = (CommentsPresenter) presenter;
    }
  }
}
