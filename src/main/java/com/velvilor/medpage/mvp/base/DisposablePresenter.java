package com.velvilor.medpage.mvp.base;

import com.a.a.f;
import com.a.a.h;

public abstract class DisposablePresenter<V extends h> extends f<V> {

  /**
   * Subclasses reach this container only through getDisposables; CommentsPresenter adds every
   * subscription it starts here.
   */
  private final io.a.b.a_2 disposables = new io.a.b.a_2();

  // Drops every subscription collected by this presenter when it is destroyed.
  @Override
  public void f() {
    super.f();
    disposables.b();
  }

  /**
   * Final, so subclasses cannot substitute a different container.
   */
  public final io.a.b.a_2 getDisposables() {
    return disposables;
  }
}
