/*
 * Returns the process's current ActivityThread through the framework's static accessor.
 */
package com.facebook.common.activitythreadholder;

import android.app.ActivityThread;

public class ActivityThreadHolder {
  public static ActivityThread getActivityThread() {
    return ActivityThread.currentActivityThread();
  }
}
