/*
 * Wires CommentsFragment to Moxy by declaring one presenter field. Moxy fills it by asking the
 * fragment to create the presenter, then stores the result in the fragment's presenter field
 * through bind().
 */
package com.velvilor.medpage.mvp.comments;

import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;
import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;

import java.util.ArrayList;
import java.util.List;

public class CommentsPresenterBinder extends PresenterBinder<CommentsFragment> {

  @Override
  public List<PresenterField<CommentsFragment>> getPresenterFields() {
    // There is one binding because the fragment holds a single presenter.
    List<PresenterField<CommentsFragment>> bindings = new ArrayList<>();
    bindings.add(new PresenterFieldBinding());
    return bindings;
  }

  public class PresenterFieldBinding extends PresenterField<CommentsFragment> {

    public PresenterFieldBinding() {
      // "presenter" matches the field that bind() assigns, and CommentsPresenter.class matches the
      // cast made there.
      super("presenter", PresenterType.LOCAL, null, CommentsPresenter.class);
    }

    @Override
    public MvpPresenter<?> providePresenter(CommentsFragment viewObject) {
      // Construction is left to the fragment, which chooses the presenter's arguments.
      return viewObject.createPresenter();
    }

    @Override
    public void bind(CommentsFragment viewObject, MvpPresenter presenter) {
      viewObject.presenter = (CommentsPresenter) presenter;
    }
  }
}
