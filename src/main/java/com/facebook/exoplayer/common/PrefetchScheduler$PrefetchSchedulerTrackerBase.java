package com.facebook.exoplayer.common;

import com.facebook.exoplayer.ipc.VideoPrefetchRequest;

/**
 * Orders by priority, highest first, so the PriorityQueue head is the highest priority.
 */
public abstract class PrefetchScheduler$PrefetchSchedulerTrackerBase implements Comparable {
  public int priority;

  public final VideoPrefetchRequest request;

  public PrefetchScheduler$PrefetchSchedulerTrackerBase(VideoPrefetchRequest request) {
    this.request = request;
    new StringBuilder().append("Creating prefetch ").append(this.request.source.toString()).append(" Origin ").append(this.request.origin);
  }

  protected abstract boolean isComplete();

  protected abstract void start();

  @Override
  public final int compareTo(Object object) {
    // higher first
    return (object instanceof PrefetchScheduler$PrefetchSchedulerTrackerBase) ? (-(priority - ((PrefetchScheduler$PrefetchSchedulerTrackerBase)object).priority)) : 0;
  }

  /**
   * Identity is source plus variant. Priority is left out, so it can change while queued.
   */
  @Override
  public final boolean equals(Object object) {
    if (object != null && object instanceof PrefetchScheduler$PrefetchSchedulerTrackerBase) {
      VideoPrefetchRequest request = this.request;
      VideoPrefetchRequest request2 = ((PrefetchScheduler$PrefetchSchedulerTrackerBase)object).request;
      if (request.source.equals(request2.source)) {
        if (request.variant == request2.variant) {
          return true;
        }
      }
    }
    return false;
  }

  @Override
  public final int hashCode() {
    VideoPrefetchRequest request = this.request;
    // Consistent with equals: the same source string and variant give the same hash.
    return (request.source.toString().hashCode() * 31) + request.variant;
  }
}
