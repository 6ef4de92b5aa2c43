/*
 * Gives each presenter one subscription container; subclasses add to it via getDisposables(), and
 * destroy clears it after the base teardown.
 */
package com.velvilor.medpage.mvp.base;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.MvpView;

public abstract class DisposablePresenter<V extends MvpView> extends MvpPresenter<V> {

  private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

  // Drops every subscription collected by this presenter when it is destroyed.
  @Override
  public void onDestroy() {
    super.onDestroy();
    // clear() disposes the current members yet leaves the container reusable.
    disposables.clear();
  }

  public final io.reactivex.disposables.CompositeDisposable getDisposables() {
    return disposables;
  }
}
