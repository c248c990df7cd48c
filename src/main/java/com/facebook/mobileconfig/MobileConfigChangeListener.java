/*
 * MobileConfigFactory.updateConfigs passes in how many params the update carried.
 */
package com.facebook.mobileconfig;

public interface MobileConfigChangeListener {
  void onMobileConfigChanged(int mcUpdates);
}
