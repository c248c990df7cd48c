package com.facebook.breakpad;

/**
 * Mobile config params of android_coredump.
 */
public final class MC$android_coredump {
  public static final long enabled = 0x2000100010001L;
}
