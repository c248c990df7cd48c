/*
 * Checks that only time spent outside the background is counted, for a timer made in either state,
 * by moving Robolectric's system clock by hand.
 */
package com.facebook.analytics.appstatelogger;

import static org.junit.Assert.assertEquals;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class AppStateForgroundTimeTest {
  @Test
  public void countsOnlyForegroundSpans() {
    AppStateForgroundTime madeInForeground = new AppStateForgroundTime(false);
    AppStateForgroundTime madeInBackground = new AppStateForgroundTime(true);
    ShadowSystemClock.advanceBy(Duration.ofMillis(100));
    assertEquals(100, madeInForeground.getForegroundTime());
    assertEquals(0, madeInBackground.getForegroundTime());

    madeInForeground.setBackground(true);
    madeInBackground.setBackground(false);
    ShadowSystemClock.advanceBy(Duration.ofMillis(200));
    madeInForeground.setBackground(false);
    madeInBackground.setBackground(true);
    ShadowSystemClock.advanceBy(Duration.ofMillis(50));

    // The first timer counts 100 ms before and 50 ms after its 200 ms in background, 150 in all;
    // the second counts only the 200 ms it spent in foreground.
    assertEquals(150, madeInForeground.getForegroundTime());
    assertEquals(200, madeInBackground.getForegroundTime());
  }
}
