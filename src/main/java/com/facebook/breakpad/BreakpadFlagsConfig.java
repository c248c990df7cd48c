/*
 * Stores the core-dump switch as a boolean under a fixed gatekeeper name through GkBootstrap,
 * using the given context.
 */
package com.facebook.breakpad;

import android.content.Context;

import com.facebook.gk.coldstartbootstrap.GkBootstrap;

public class BreakpadFlagsConfig {
  private static final String BREAKPAD_CORE_DUMP_ENABLED = "breakpad_coredump_enabled";

  static void setCoreDumpEnabled(Context context, boolean enableCoreDump) {
    GkBootstrap.setGatekeeper(context, BREAKPAD_CORE_DUMP_ENABLED, enableCoreDump);
  }
}
