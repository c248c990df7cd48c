package com.facebook.common.init;

/**
 * A component that is initialised once at start-up, in priority order.
 */
public interface INeedInit {
  int getInitPriority();

  void init();
}
