/*
 * Drives PrefetchScheduler with trackers that record their start and are completed by hand. Checks
 * the concurrency limit, that the same source and variant count once, one slot held back while a
 * video plays, the status check dropping completed ones and starting the highest priority, and a
 * pending entry moved ahead when its source starts.
 */
package com.facebook.exoplayer.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.facebook.exoplayer.ipc.VideoPrefetchRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrefetchSchedulerTest {
  private static class Tracker extends PrefetchScheduler.PrefetchSchedulerTrackerBase {
    volatile boolean started;
    volatile boolean complete;

    Tracker(String source, int variant, int priority) {
      super(new VideoPrefetchRequest(Uri.parse(source), "test", variant, priority));
      // The priority goes into the tracker's inherited field as well as into the request.
      this.priority = priority;
    }

    @Override
    protected boolean isComplete() {
      return complete;
    }

    @Override
    protected void start() {
      started = true;
    }
  }

  private PrefetchScheduler scheduler;

  @Before
  public void setUp() {
    scheduler = new PrefetchScheduler();
    // Every test starts from a limit of 2 unless it sets another.
    scheduler.setMaxConcurrency(2);
  }

  @Test
  public void startsUpToTheLimitAndQueuesTheRest() {
    Tracker a = new Tracker("http://v/a", 0, 0);
    Tracker b = new Tracker("http://v/b", 0, 0);
    Tracker c = new Tracker("http://v/c", 0, 0);
    scheduler.schedule(a);
    scheduler.schedule(b);
    scheduler.schedule(c);
    assertTrue(a.started && b.started);
    assertFalse(c.started);
    // The count takes in running and pending trackers: a and b run, c waits, 3 in all.
    assertEquals(3, scheduler.getTotalCount());

    scheduler.schedule(new Tracker("http://v/a", 0, 0));
    // Same source and variant as a: not added, the count stays 3.
    assertEquals(3, scheduler.getTotalCount());
    scheduler.schedule(new Tracker("http://v/a", 1, 0));
    // Same source with variant 1 counts as a new prefetch: 4.
    assertEquals(4, scheduler.getTotalCount());

    // A scheduler whose limit was never set still runs one at a time.
    Tracker d = new Tracker("http://v/d", 0, 0);
    new PrefetchScheduler().schedule(d);
    assertTrue(d.started);
  }

  @Test
  public void holdsOneSlotBackWhileAVideoPlays() {
    scheduler.setVideoPlayerPlaying(true);
    Tracker a = new Tracker("http://v/a", 0, 0);
    Tracker b = new Tracker("http://v/b", 0, 0);
    scheduler.schedule(a);
    scheduler.schedule(b);
    assertTrue(a.started);
    // Limit 2 less the slot held back for playback leaves one, so b waits.
    assertFalse(b.started);
  }

  @Test
  public void statusCheckDropsCompletedAndStartsHighestPending() {
    scheduler.setMaxConcurrency(1);
    Tracker a = new Tracker("http://v/a", 0, 0);
    Tracker low = new Tracker("http://v/low", 0, 1);
    Tracker high = new Tracker("http://v/high", 0, 5);
    scheduler.schedule(a);
    scheduler.schedule(low);
    scheduler.schedule(high);

    a.complete = true;
    // Runs the check directly rather than waiting for the timer: a is dropped, high (5) beats low
    // (1) for the free slot, and high plus low leave 2.
    new PrefetchScheduler.StatusCheckTask(scheduler).run();
    assertTrue(high.started);
    assertFalse(low.started);
    assertEquals(2, scheduler.getTotalCount());
  }

  @Test
  public void startingAPrefetchBumpsThePendingOneOfTheSameSource() {
    scheduler.setMaxConcurrency(1);
    scheduler.schedule(new Tracker("http://v/a", 0, 0));
    scheduler.schedule(new Tracker("http://v/b", 0, 0));
    Tracker c = new Tracker("http://v/c", 0, 0);
    scheduler.schedule(c);

    // Held so that the status check timer can't start a pending one in between.
    synchronized (scheduler) {
      scheduler.setMaxConcurrency(2);
      scheduler.schedule(new Tracker("http://v/c", 1, 0));
    }
    // b and c were both pending at priority 0 with b first; starting the second c moves the
    // pending c to the head.
    assertSame(c, scheduler.pendingQueue.peek());
  }
}
