/*
 * Runs a callback once after a fixed delay, delivers it on the UI scheduler, and lets the caller
 * cancel it before it fires. start builds a one-item RxJava stream delayed by delayMs and keeps
 * its Disposable, and cancel disposes it.
 */
package com.velvilor.medpage.dmu;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public final class DmuTimer {
  
  private final Function0<Unit> eventFired;
  private final long delayMs;
  private final Scheduler bgScheduler;
  private final Scheduler uiScheduler;  
  
  /**
   * Null until start is first called. Each call to start replaces it with the newest subscription.
   */
  private Disposable timerSubscription;  

  /**
   * Static accessor that the anonymous Consumer uses to read eventFired.
   */
  public static final Function0 access$getEventFired$p(DmuTimer $this) {
    return $this.eventFired;
  } 

  public DmuTimer(Function0<Unit> eventFired, long delayMs, Scheduler bgScheduler, Scheduler uiScheduler) {
    this.eventFired = eventFired;
    this.delayMs = delayMs;
    this.bgScheduler = bgScheduler;
    this.uiScheduler = uiScheduler;
  }  
  
  // Defaults: 5 second delay, new thread for waiting, main thread for the callback.
  public DmuTimer(Function0 eventFired, long delayMs, Scheduler bgScheduler, Scheduler uiScheduler, int i, DefaultConstructorMarker defaultConstructorMarker) {
    // Bits 2, 4 and 8 of the mask each replace one argument with its default, so mask 14 replaces
    // all three.
    this(eventFired, (i & 2) != 0 ? 5000L : delayMs, (i & 4) != 0 ? Schedulers.newThread() : bgScheduler, (i & 8) != 0 ? AndroidSchedulers.mainThread() : uiScheduler);
  }

  
  public final void start() {
    // Emits a single Unit that the delay holds back. observeOn moves delivery onto uiScheduler, so
    // eventFired runs there.
    this.timerSubscription = Observable.just(Unit.INSTANCE)
        .delay(this.delayMs, TimeUnit.MILLISECONDS)
        .subscribeOn(this.bgScheduler)
        .observeOn(this.uiScheduler)
        .subscribe((Consumer<Unit>) (new Consumer<Unit>() {            
          @Override
          public final void accept(Unit unit) {
            access$getEventFired$p(DmuTimer.this).invoke();
          }
        })); 
  } 

  /**
   * Returns Unit when there was a subscription to dispose, and null when start was never called.
   * Disposing a subscription that has already fired has no effect.
   */
  public final Unit cancel() {
    Disposable subscription = this.timerSubscription;
    if (subscription != null) {
      subscription.dispose();      
      return Unit.INSTANCE;
    }
    return null;
  }  
}
