/*
 * Keeps a queue of pending DMU items and drives the DmuCommand that downloads more. peekNext
 * exposes the head of the queue for analytics. scheduleNextDownload drops that head and starts the
 * command again. Download failures are counted in retryCount, which resets to zero each time it
 * reaches three.
 */
package com.velvilor.medpage.dmu;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.dto2.DmuDTO;
import com.velvilor.medpage.sync.command.DmuCommand;

import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicInteger;

public final class DmuStorage {
  
  public static final Companion companion = new Companion(null);
  
  private final DmuCommand dmuCommand;
  private final LinkedList<DmuDTO.DmuDataDTO> pending;
  /**
   * The atomic increment keeps the count correct even if failures are reported from more than one
   * thread.
   */
  private final AtomicInteger retryCount;
  
  private String currentTbid;
  
  public final String getCurrentTbid() {
    return currentTbid;
  }  
  
  public DmuStorage() {
    this(null, 1, null);
  }
  
  public DmuStorage(DmuCommand dmuCommand) {
    this.dmuCommand = dmuCommand;
    this.pending = new LinkedList<>();
    this.retryCount = new AtomicInteger();
  }

  public DmuStorage(DmuCommand dmuCommand, int i, DefaultConstructorMarker defaultConstructorMarker) {
    // Bit 1 set means the command argument was omitted, so a new DmuCommand is created. The
    // no-argument constructor passes 1.
    this((i & 1) == 0 ? dmuCommand : new DmuCommand());
  }  

  // Every third call schedules the next download.
  public final void onDownloadFailed() {
    // Failures 1 and 2 are only counted. Failure 3 resets the count to 0 and then starts the next
    // download.
    if (retryCount.incrementAndGet() >= 3) {
      retryCount.set(0);
      scheduleNextDownload();
    }
  }

  public final DmuDTO.DmuDataDTO peekNext() {
    // Returns null instead of throwing when the queue is empty.
    return hasPending() ? pending.getFirst() : null;
  }

  public final boolean hasPending() {
    return pending.size() != 0;    
  }

  public final void scheduleNextDownload() {
    ServiceLocator.getLogger().logVerbose("DmuStorage", "scheduleNextDmuDownload()");    
    // removeFirst throws on an empty LinkedList, hence the guard. The command starts either way.
    if (hasPending()) {
      pending.removeFirst();
    }
    this.dmuCommand.start();
  }
  
  public static final class Companion {
    private Companion() {
    }
    public /* synthetic */ Companion(DefaultConstructorMarker $constructor_marker) {
      this();
    }
  }
}
