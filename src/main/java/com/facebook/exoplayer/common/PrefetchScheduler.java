/*
 * Runs video prefetches with a cap on how many are active, holding the rest in a priority queue.
 * schedule starts a tracker at once or queues it, and starts a shared timer whose task every 250
 * ms drops finished trackers, starts queued ones while capacity allows, and stops the timer once
 * nothing is active. The synchronized methods and the timer task all lock the scheduler itself,
 * guarding the lists and flags.
 */
package com.facebook.exoplayer.common;

import android.annotation.SuppressLint;

import com.facebook.exoplayer.ipc.VideoPrefetchRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.PriorityQueue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Limits how many prefetches run at the same time; while a video
 * is playing, one slot fewer is used.
 */
@SuppressLint({"BadMethodUse-android.util.Log.d", "BadMethodUse-android.util.Log.w"})
public class PrefetchScheduler {
  public static final String TAG = PrefetchScheduler.class.getSimpleName();

  private static final int STATUS_CHECK_INTERVAL_MS = 250;

  // Head is the highest priority tracker, by compareTo; trackers here have not been started.
  public PriorityQueue<PrefetchSchedulerTrackerBase> pendingQueue;
  public List<PrefetchSchedulerTrackerBase> inProgressList;
  private Timer timer;
  private TimerTask statusCheckTask;

  private boolean videoPlayerPlaying;
  // One at a time until setMaxConcurrency says otherwise.
  private int maxConcurrency = 1;
  // Higher priority number => Run first
  private AtomicInteger priorityCounter;

  public PrefetchScheduler() {
    inProgressList = new ArrayList<PrefetchSchedulerTrackerBase>();
    pendingQueue = new PriorityQueue<PrefetchSchedulerTrackerBase>();
    priorityCounter = new AtomicInteger();
  }

  public final synchronized void setMaxConcurrency(int maxConcurrency) {
    this.maxConcurrency = maxConcurrency;
  }

  public final synchronized void setVideoPlayerPlaying(boolean videoPlayerPlaying) {
    this.videoPlayerPlaying = videoPlayerPlaying;
  }

  public final synchronized int getTotalCount() {
    return pendingQueue.size() + inProgressList.size();
  }

  /**
   * Starts the prefetch right away if there is capacity, else queues it
   * in priority order. Does nothing if it is already pending or in progress.
   */
  public final synchronized void schedule(final PrefetchSchedulerTrackerBase prefetch) {

    // Equality is by source and variant only, so a tracker for the same source and variant is
    // dropped even if its priority differs.
    if (inProgressList.contains(prefetch) || pendingQueue.contains(prefetch)) {
      return;
    }

    if (canStartPrefetch(this)) {
      // Raises a queued tracker that shares this request's source, not the one being started,
      // which is never in the queue here.
      bumpPriority(prefetch.request);
      inProgressList.add(prefetch);
      prefetch.start();
    } else {
      pendingQueue.add(prefetch);
    }

    // Runs on both branches so a queued tracker is picked up later and a started one is checked
    // for completion.
    ensureTimerStarted();
  }

  private synchronized void bumpPriority(final VideoPrefetchRequest requestRef) {
    Iterator<PrefetchSchedulerTrackerBase> it = pendingQueue.iterator();
    while (it.hasNext()) {
      PrefetchSchedulerTrackerBase visitor = it.next();
      if (visitor.request.source.equals(requestRef.source)) {
        pendingQueue.remove(visitor);
        // A zero priority takes the next counter value, so each later bump outranks earlier ones;
        // removing and re-adding is needed because PriorityQueue does not reorder when a field
        // changes.
        int newPriority = requestRef.priority == 0 ?
          priorityCounter.incrementAndGet() : requestRef.priority;

        visitor.priority = newPriority;
        pendingQueue.add(visitor);
        break;
      }
    }
  }

  private synchronized void ensureTimerStarted() {
    if (timer == null) {
      statusCheckTask = new StatusCheckTask(this);

      timer = new Timer("PrefetchSchedulerTimer");
      // First check runs with no delay, then every 250 ms until cancelled.
      timer.scheduleAtFixedRate(statusCheckTask, 0, STATUS_CHECK_INTERVAL_MS);
    }
  }

  /**
   * @return whether another prefetch may start now
   */
  public static boolean canStartPrefetch(final PrefetchScheduler prefetchScheduler) {
    if (!prefetchScheduler.videoPlayerPlaying) {
      return prefetchScheduler.inProgressList.size() < prefetchScheduler.maxConcurrency;
    }

    // While playing one slot is held back: with maxConcurrency 3 at most 2 run, and with 1 or 0
    // none start until playback stops.
    return prefetchScheduler.maxConcurrency > 0 && prefetchScheduler.inProgressList.size() < prefetchScheduler.maxConcurrency - 1;
  }

  // Stops the status check timer once nothing is in progress.
  public static void stopTimerIfIdle(final PrefetchScheduler prefetchScheduler) {
    synchronized (prefetchScheduler) {
      // Looks only at the in-progress list; a later schedule call creates a new timer.
      if (prefetchScheduler.timer != null && prefetchScheduler.inProgressList.isEmpty()) {
        prefetchScheduler.timer.cancel();
        prefetchScheduler.timer = null;
        prefetchScheduler.statusCheckTask = null;
      }
    }
  }

  public abstract static class PrefetchSchedulerTrackerBase implements Comparable {
    public int priority;

    public final VideoPrefetchRequest request;

    public PrefetchSchedulerTrackerBase(VideoPrefetchRequest request) {
      this.request = request;
    }

    protected abstract boolean isComplete();

    protected abstract void start();

    /**
     * Negates the difference so PriorityQueue, which puts the smallest first, yields the highest
     * priority: 5 against 2 gives -3, so 5 comes out first.
     */
    @Override
    public final int compareTo(Object object) {
      // higher first
      return (object instanceof PrefetchSchedulerTrackerBase) ? (-(priority - ((PrefetchSchedulerTrackerBase)object).priority)) : 0;
    }

    @Override
    public final boolean equals(Object object) {
      if (object != null && object instanceof PrefetchSchedulerTrackerBase) {
        VideoPrefetchRequest otherRequest = ((PrefetchSchedulerTrackerBase)object).request;
        if (request.source.equals(otherRequest.source)) {
          if (request.variant == otherRequest.variant) {
            return true;
          }
        }
      }
      return false;
    }

    /**
     * Uses the same source and variant as equals, so equal trackers hash alike.
     */
    @Override
    public final int hashCode() {
      return (request.source.toString().hashCode() * 31) + request.variant;
    }
  }

  static class StatusCheckTask extends TimerTask {
    final PrefetchScheduler scheduler;

    public StatusCheckTask(PrefetchScheduler scheduler) {
      this.scheduler = scheduler;
    }

    @Override
    public final void run() {
      synchronized (this.scheduler) {
        // Drops finished trackers first so the slots they free count before queued ones start.
        Iterator<PrefetchSchedulerTrackerBase> it = this.scheduler.inProgressList.iterator();
        while (it.hasNext()) {
          PrefetchSchedulerTrackerBase prefetch = it.next();
          if (prefetch.isComplete()) {
            it.remove();
          }
        }

        // Starts queued trackers in priority order until canStartPrefetch refuses or the queue
        // empties.
        while (!this.scheduler.pendingQueue.isEmpty()) {
          if (!PrefetchScheduler.canStartPrefetch(this.scheduler)) {
            break;
          }
          PrefetchSchedulerTrackerBase head = this.scheduler.pendingQueue.peek();
          this.scheduler.pendingQueue.remove(head);
          this.scheduler.inProgressList.add(head);
          head.start();
        }

        PrefetchScheduler.stopTimerIfIdle(this.scheduler);
      }
    }
  }
}
