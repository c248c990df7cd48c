package com.facebook.exoplayer.ipc;

import android.net.Uri;

/**
 * One video to prefetch: its source, who asked for it, which variant and at what priority.
 */
public class VideoPrefetchRequest {
  public final Uri source;
  public final String origin;
  public final int variant;
  public final int priority;

  public VideoPrefetchRequest(Uri source, String origin, int variant, int priority) {
    this.source = source;
    this.origin = origin;
    this.variant = variant;
    this.priority = priority;
  }
}
