/*
 * Keeps one tri-state value per gatekeeper id and hands every set to all registered registrations,
 * which pick out their own ids. Both collections are concurrent, so sets, reads and registrations
 * may come from different threads.
 */
package com.facebook.gk.store;

import com.facebook.common.util.TriState;
import com.facebook.gk.init.INeedInitForGatekeepersListenerRegistration;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the gatekeeper values and hands each change to the registered listener registrations.
 */
public class GatekeeperStore {
  private final Map<Integer, TriState> values = new ConcurrentHashMap<Integer, TriState>();
  private final List<INeedInitForGatekeepersListenerRegistration<?>> registrations =
      new CopyOnWriteArrayList<INeedInitForGatekeepersListenerRegistration<?>>();

  /**
   * ConcurrentHashMap holds no null values, so null here only means the id was never set.
   */
  public TriState getTriState(int gatekeeper) {
    TriState value = values.get(gatekeeper);
    return value == null ? TriState.UNSET : value;
  }

  public void registerListener(INeedInitForGatekeepersListenerRegistration<?> registration) {
    registrations.add(registration);
  }

  /**
   * Stores a fetched value, then hands the change to each registration.
   */
  public void setGatekeeper(int gatekeeper, boolean value) {
    // Stored before any registration hears of it, so a listener that calls getTriState sees the
    // new value.
    values.put(gatekeeper, value ? TriState.YES : TriState.NO);
    // The loop runs over a snapshot of the list, so a registration added during a notification
    // misses this change.
    for (INeedInitForGatekeepersListenerRegistration<?> registration : registrations) {
      registration.onGatekeeperChanged(this, gatekeeper);
    }
  }
}
