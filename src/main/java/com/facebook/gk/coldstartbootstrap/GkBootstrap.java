package com.facebook.gk.coldstartbootstrap;

import android.content.Context;

/**
 * Gatekeeper values that the next cold start reads before the gatekeeper store is up.
 */
public class GkBootstrap {
  private static final String GK_BOOTSTRAP_STORE = "gk_bootstrap";

  public static void setGatekeeper(Context context, String name, boolean value) {
    // Committed at once, so that the value is on disk if the process dies right after.
    context.getSharedPreferences(GK_BOOTSTRAP_STORE, Context.MODE_PRIVATE)
        .edit()
        .putBoolean(name, value)
        .commit();
  }
}
