/*
 * Passes a warning straight to Android's Log.w with the given tag.
 */
package com.facebook.debug.log;

import android.util.Log;

public class BLog {
  public static void w(String tag, String msg) {
    Log.w(tag, msg);
  }
}
