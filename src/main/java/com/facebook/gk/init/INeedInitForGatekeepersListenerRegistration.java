package com.facebook.gk.init;

import com.facebook.gk.store.GatekeeperStore;
import com.facebook.inject.Lazy;

/**
 * Subscribes an instance to a set of gatekeepers. The instance is made on the first change that
 * reaches it.
 */
public abstract class INeedInitForGatekeepersListenerRegistration<T> {
  private final Lazy<T> instance;
  private final int[] gatekeepers;

  public INeedInitForGatekeepersListenerRegistration(Lazy<T> instance, int[] gatekeepers) {
    this.instance = instance;
    this.gatekeepers = gatekeepers;
  }

  public abstract void onGatekeeperChanged(GatekeeperStore store, int gatekeeper, Object o);

  /**
   * Called by the store for every change; passes on only those of this registration's gatekeepers.
   */
  public final void onGatekeeperChanged(GatekeeperStore store, int gatekeeper) {
    for (int subscribed : gatekeepers) {
      if (subscribed == gatekeeper) {
        onGatekeeperChanged(store, gatekeeper, instance.get());
        return;
      }
    }
  }
}
