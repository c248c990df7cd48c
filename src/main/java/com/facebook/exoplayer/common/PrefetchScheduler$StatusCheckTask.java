package com.facebook.exoplayer.common;

import java.util.Iterator;
import java.util.TimerTask;

class PrefetchScheduler$StatusCheckTask extends TimerTask {
  final PrefetchScheduler scheduler;

  public PrefetchScheduler$StatusCheckTask(PrefetchScheduler scheduler) {
    super();
    this.scheduler = scheduler;
  }

  @Override
  public final void run() {
    // Holds the scheduler lock so schedule() cannot change the lists mid-pass.
    synchronized (this.scheduler) {
      Iterator it = this.scheduler.inProgressList.iterator();
      while (it.hasNext()) {
        PrefetchScheduler$PrefetchSchedulerTrackerBase prefetch = (PrefetchScheduler$PrefetchSchedulerTrackerBase)it.next();
        if (prefetch.isComplete()) {
          new StringBuilder().append("Prefetch is complete ").append(prefetch.request.source.toString());
          // Finished prefetches are removed first, so their slots count in the start loop below.
          it.remove();
        }
      }

      while (!this.scheduler.pendingQueue.isEmpty()) {
        if (!PrefetchScheduler.canStartPrefetch(this.scheduler)) {
          break;
        }
        PrefetchScheduler$PrefetchSchedulerTrackerBase prefetch2 = (PrefetchScheduler$PrefetchSchedulerTrackerBase)this.scheduler.pendingQueue.peek();
        // Removes the head taken by peek. Starting stops as soon as capacity runs out.
        this.scheduler.pendingQueue.remove(prefetch2);
        this.scheduler.inProgressList.add(prefetch2);
        prefetch2.start();
      }

      PrefetchScheduler.stopTimerIfIdle(this.scheduler);
    }
  }
}
