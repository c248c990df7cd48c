/*
 * Stand-in for BreakpadManager: the native crash handler can't be had here, so this records only
 * that core dumping was turned off.
 */
package com.facebook.breakpad;

public class BreakpadManager {
  static boolean sCoreDumpingDisabled;

  public static void disableCoreDumping() {
    sCoreDumpingDisabled = true;
  }
}
