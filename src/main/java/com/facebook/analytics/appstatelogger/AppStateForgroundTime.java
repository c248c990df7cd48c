/*
 * Sums the time spent in the foreground with SystemClock uptime, which excludes deep sleep.
 */
package com.facebook.analytics.appstatelogger;

import android.os.SystemClock;

public class AppStateForgroundTime {
  private boolean mIsBackground ;
  private long mLastTimestamp = 0;
  private long accumulatedMs = 0;

  public AppStateForgroundTime(boolean background) {
    mIsBackground = background;
    mLastTimestamp = SystemClock.uptimeMillis();
  }

  public final synchronized long getForegroundTime() {
    if (mIsBackground) {
      return accumulatedMs;
    } else {
      return accumulatedMs + (SystemClock.uptimeMillis() - mLastTimestamp);
    }
  }

  public final synchronized void setBackground(boolean background) {
    long oldTs = mLastTimestamp;
    mLastTimestamp = SystemClock.uptimeMillis();
    if (!mIsBackground) {
      // Each call closes the open interval, and only an interval spent in foreground counts:
      // foreground from 1000 to 1500 ms adds 500.
      accumulatedMs += mLastTimestamp - oldTs;
    }
    mIsBackground = background;
  }
}
