package com.facebook.mobileconfig;

import java.util.Map;

/**
 * A read view of the fetched config values.
 */
public class MobileConfig {
  private final Map<Long, Boolean> values;

  public MobileConfig(Map<Long, Boolean> values) {
    this.values = values;
  }

  /**
   * @return the param's value, false for a param never set
   */
  public boolean getBoolean(long param) {
    return Boolean.TRUE.equals(values.get(param));
  }
}
