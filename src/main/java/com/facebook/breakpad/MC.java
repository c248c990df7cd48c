package com.facebook.breakpad;

/**
 * Mobile config params, one nested class per config.
 */
public final class MC {
  public static final class android_coredump {
    public static final long enabled = 0x2000100010001L;
  }
}
