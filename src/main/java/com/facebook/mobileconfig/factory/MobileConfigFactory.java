package com.facebook.mobileconfig.factory;

import com.facebook.mobileconfig.MobileConfig;
import com.facebook.mobileconfig.MobileConfigChangeListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the config values and tells the registered listeners when fetched values land.
 */
public class MobileConfigFactory {
  private final Map<Long, Boolean> values = new ConcurrentHashMap<Long, Boolean>();
  private final MobileConfig config = new MobileConfig(values);
  private final List<MobileConfigChangeListener> listeners =
      new CopyOnWriteArrayList<MobileConfigChangeListener>();

  public MobileConfig getConfig() {
    return config;
  }

  public void registerConfigChangeListener(MobileConfigChangeListener listener) {
    listeners.add(listener);
  }

  /**
   * Stores the fetched values, then passes the number of params updated to each listener.
   */
  public void updateConfigs(Map<Long, Boolean> updates) {
    values.putAll(updates);
    for (MobileConfigChangeListener listener : listeners) {
      listener.onMobileConfigChanged(updates.size());
    }
  }
}
