/*
 * Tracks viewing milestones for one DMU, identified by tbid, from two inputs: whether the screen
 * is visible and whether the DMU itself is visible. The first time the DMU appears, it sends a
 * pixel event. Two DmuTimer instances measure sustained viewing: one starts when the DMU becomes
 * visible, the other after the user scrolls halfway. When a timer fires, it records its milestone,
 * sends an analytics event and advances the DmuStorage queue. Visibility changes start or cancel
 * the pending timers. Flags stop a timer from being restarted by visibility changes once its
 * milestone is reached.
 */
package com.velvilor.medpage.dmu;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

import com.velvilor.medpage.core.ServiceLocator;

public final class DmuLifecycleDelegate {
  
  public static final Companion companion = new Companion(null);

  /**
   * Fires once the DMU has stayed visible for the timer's delay. It is cancelled if the DMU is
   * hidden first.
   */
  private final DmuTimer firstPixelTimer;
  /**
   * Started by onScroll50 and fires after the delay if the DMU stays visible.
   */
  private final DmuTimer halfTimer;
  
  /**
   * Set on first visibility and never reset, so trackDmuPixel is sent at most once per instance.
   */
  private boolean dmuShown;
  private boolean screenVisible;
  /**
   * True once the first-pixel timer has fired. After that, the timer is never started or cancelled
   * again.
   */
  private boolean pixelViewed;  
  private boolean dmuVisible;
  /**
   * True from the 50% scroll until the half timer fires. It decides whether the half timer
   * restarts when visibility returns.
   */
  private boolean scrolledHalf;
  /**
   * Once true, onDmuGone no longer cancels the half timer.
   */
  private boolean halfViewed;  
  
  private final long tbid;

  private final class FirstPixelAction extends Lambda implements Function0 {
    FirstPixelAction() {
      super(0);
    }

    @Override public Object invoke() {
      onFirstPixel();
      return Unit.INSTANCE;
    }

    public final void onFirstPixel() {
      ServiceLocator.getLogger().logVerbose("DmuLifecycleDelegate", "1st pixel of DMU is visible for 5 seconds");
      pixelViewed = true;
      // The exposure event reads the head of the DMU queue, so it must be sent before
      // scheduleNextDownload removes that item.
      ServiceLocator.getAnalytics().trackDmuExposure();
      ServiceLocator.getDmuStorage().scheduleNextDownload();
    }
  }

  private final class HalfScrollAction extends Lambda implements Function0 {
    HalfScrollAction() {
      super(0);
    }

    @Override public Object invoke() {
      onHalfScroll();
      return Unit.INSTANCE;
    }

    public final void onHalfScroll() {
      ServiceLocator.getLogger().logVerbose("DmuLifecycleDelegate", "user has scrolled to 50% of DMU content and it's been visible for 5 seconds tbid=" + (tbid));          
      // Cleared so that later visibility changes do not restart the half timer.
      scrolledHalf = false;
      halfViewed = true;
      ServiceLocator.getAnalytics().trackDmuEngagement();
      ServiceLocator.getDmuStorage().scheduleNextDownload();
    }
  }

  public DmuLifecycleDelegate(long tbid) {
    this.tbid = tbid;
    
    // Mask 14 is binary 1110, so the delay and both schedulers take their defaults. The 0L and
    // nulls passed here are ignored, and each timer waits 5000 ms.
    firstPixelTimer = new DmuTimer(new FirstPixelAction(), 0L, null, null, 14, null);    
    halfTimer = new DmuTimer(new HalfScrollAction(), 0L, null, null, 14, null);
  }

  /**
   * Acts only while the DMU is visible. It restarts whichever timers have not yet reached their
   * milestone.
   */
  private void onScreenVisible() {
    ServiceLocator.getLogger().logVerbose("DmuLifecycleDelegate", "onScreenVisible " + (tbid));
    if (!dmuVisible) {
      return;
    }
    if (!pixelViewed) {
      firstPixelTimer.start();
    }
    if (scrolledHalf) {
      halfTimer.start();
    }
  }

  private void onScreenGone() {
    ServiceLocator.getLogger().logVerbose("DmuLifecycleDelegate", "onScreenGone " + (tbid));
    if (!dmuVisible) {
      return;
    }
    if (!pixelViewed) {
      firstPixelTimer.cancel();
    }
    if (scrolledHalf) {
      halfTimer.cancel();
    }
  }

  private void onDmuVisible() {
    ServiceLocator.getLogger().logVerbose("DmuLifecycleDelegate", "onDmuVisible " + (tbid));
    if (!dmuShown) {
      dmuShown = true;
      ServiceLocator.getAnalytics().trackDmuPixel();
    }
    if (!pixelViewed) {
      firstPixelTimer.start();
    }
    if (scrolledHalf) {
      halfTimer.start();
    }
  }

  /**
   * The half timer is cancelled based on halfViewed rather than scrolledHalf, so cancel may run on
   * a timer that was never started. In that case cancel does nothing.
   */
  private void onDmuGone() {
    ServiceLocator.getLogger().logVerbose("DmuLifecycleDelegate", "onDmuGone " + (tbid));            
    if (!pixelViewed) {
      firstPixelTimer.cancel();
    }
    if (!halfViewed) {
      halfTimer.cancel();
    }
  }
  
  public final void onScroll25() {
    ServiceLocator.getLogger().logVerbose("DmuLifecycleDelegate", "user has scrolled to 25% of DMU content tbid=" + (tbid));
    ServiceLocator.getAnalytics().trackDmu25();
  }

  
  /**
   * Repeated values are ignored, so only real changes reach onScreenVisible or onScreenGone. The
   * field starts false, so an initial call with false does nothing.
   */
  public final void setScreenVisible(boolean isScreenVisible) {    
    ServiceLocator.getLogger().logVerbose("DmuLifecycleDelegate", "screenVisible is " + (isScreenVisible) + ", tbid = " + (tbid));
    if (isScreenVisible == screenVisible) return;
    
    screenVisible = isScreenVisible;
    if (screenVisible) { 
      onScreenVisible();
    } else {
      onScreenGone();  
    } 
  }

  /**
   * trackDmu50 is sent on every call. The half timer starts only when scrolledHalf is false, so
   * repeated calls while it is waiting do not restart it.
   */
  public final void onScroll50() {
    ServiceLocator.getLogger().logVerbose("DmuLifecycleDelegate", "user has scrolled to 50% of DMU content tbid=" + (tbid));
    ServiceLocator.getAnalytics().trackDmu50();
    if (!scrolledHalf) {
      scrolledHalf = true;
      halfTimer.start();
    }
  }

  /**
   * Uses the same change filter as setScreenVisible.
   */
  public final void setDmuVisible(boolean isDmuVisible) {
    ServiceLocator.getLogger().logVerbose("DmuLifecycleDelegate", "dmuVisible is " + (isDmuVisible) + ", tbid = " + (tbid));
    if (isDmuVisible == dmuVisible) return;
    
    dmuVisible = isDmuVisible;
    if (dmuVisible) { 
      onDmuVisible();
    } else {
      onDmuGone();
    }
  }
  
  public final void onScroll100() {
    ServiceLocator.getLogger().logVerbose("DmuLifecycleDelegate", "user has scrolled to 100% of DMU content tbid=" + (tbid));
    ServiceLocator.getAnalytics().trackDmu100();
  }

  public final void onNavLinkTapped() {
    ServiceLocator.getLogger().logVerbose("DmuLifecycleDelegate", "user has tapped on a navigation link within the DMU");
  }

  public final long getTbid() {
    return tbid;
  }
  
  public static final class Companion {
    private Companion() {
    }
    public /* synthetic */ Companion(DefaultConstructorMarker $constructor_marker) {
      this();
    }
  }
}
